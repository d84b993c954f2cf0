// Stand-in for the ugiant base library's IResultView: what BaseController reports back, tagged with the request url.
package com.ugiant.util.mvcutil;

public interface IResultView {
    void showLoadView(String url);

    void showResultView(String url, String content);

    void showErrorView(String url, String msg);

    void showProgressView(String url, int progress);
}
