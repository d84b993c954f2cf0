// The phone: runs the app under Robolectric against the server stand-in and takes one command a line.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.jpush.android.api.JPushInterface;
import com.cn.selravia.helper.utils.LoginUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.ugiant.util.mvcutil.BaseController;
import com.ugiant.widget.PulltoRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import server.HelperServer;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();
    private ShadowActivity.IntentForResult pick;
    private Activity pickFrom;
    private ShadowActivity.PermissionsRequest permission, handled;
    private Activity permissionFrom;
    private int toasts;

    public static void main(String[] args) {
        for (Failure f : JUnitCore.runClasses(Phone.class).getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        Phone phone = open();
        System.out.println(phone.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.equals("quit")) break;
            if (line.isEmpty()) continue;
            try {
                System.out.println(phone.command(line));
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
        }
    }

    /** Starts the server with fresh data and opens the manifest's launcher activity. */
    public static Phone open() {
        HelperServer.start().reset();
        // a new start is a new process: the token dialog that an earlier run left behind is gone
        ReflectionHelpers.setStaticField(LoginUtils.class, "dialog", null);
        Phone phone = new Phone();
        Application app = RuntimeEnvironment.getApplication();
        phone.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return phone;
    }

    /** Opens the launcher again, as a tap on the app's icon does: the stored log-in and the server's data stay. */
    public String relaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is pushed on top of whatever is already open, unlike Android,
        // where tapping the icon of an app whose task is still running usually brings that task to
        // the front.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return show();
    }

    /** Opens the launcher and logs in with the given user. */
    public static Phone login(String user, String password) {
        Phone phone = open();
        phone.type("input_name", user);
        phone.type("input_pwd", password);
        phone.click("tv_login");
        return phone;
    }

    public String command(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "show": return show();
            case "click": return click(arg);
            case "type": return type(arg, words.length > 2 ? words[2] : "");
            case "item": return item(arg, Integer.parseInt(words[2]));
            case "back": return back();
            case "scan": return scan(line.substring(5));
            case "push": return push(line.substring(5));
            case "pick": return pick(new File(line.substring(5)));
            case "pull": return pull(arg);
            case "scroll": return scroll(arg);
            case "grant": return permit(true);
            case "deny": return permit(false);
            default: return "unknown command: " + words[0];
        }
    }

    public String click(String id) {
        find(id).performClick();
        return show();
    }

    /** Types into a text field, or sets a date picker to a date typed as yyyy-MM-dd. */
    public String type(String id, String text) {
        View v = find(id);
        if (v instanceof DatePicker) {
            String[] d = text.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        } else if (v instanceof NumberPicker) {
            // as a spin of the wheel does: the value changes and the picker's listener hears it
            ReflectionHelpers.callInstanceMethod(v, "setValueInternal", ClassParameter.from(int.class, Integer.parseInt(text.trim())),
                    ClassParameter.from(boolean.class, true));
        } else {
            ((TextView) v).setText(text);
        }
        return show();
    }

    /** Row n of a list, grid, recycler, spinner, tab bar or radio group; page n of a pager (a swipe). */
    public String item(String id, int n) {
        View v = find(id);
        if (v instanceof PulltoRefreshRecyclerView) v = ((PulltoRefreshRecyclerView) v).getRecyclerView();
        if (v instanceof TabLayout) {
            ((TabLayout) v).getTabAt(n).select();
        } else if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(n);
        } else if (v instanceof Spinner) {
            ((Spinner) v).setSelection(n);
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            settle();
            tap(rv.findViewHolderForAdapterPosition(n).itemView);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (!tap(row)) av.performItemClick(row, n, av.getItemIdAtPosition(n));
        } else {
            tap(((ViewGroup) v).getChildAt(n));
        }
        return show();
    }

    public String back() {
        View top = windows().get(windows().size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return show();
    }

    /** Hands the text to the QR view, as its camera would after decoding a code. */
    public String scan(String text) {
        QRCodeView qr = first(QRCodeView.class);
        if (qr == null || !qr.deliver(text)) out.append("(nothing is scanning)\n");
        return show();
    }

    /** Delivers a JPush custom message as the broadcast the app listens for. */
    public String push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        return show();
    }

    /** Answers a pending image pick with the given file. */
    public String pick(File file) throws Exception {
        if (pick == null) return "(no pick is pending)\n" + show();
        Uri uri = Uri.fromFile(file);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        ShadowActivity.IntentForResult request = pick;
        pick = null;
        shadowOf(pickFrom).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return show();
    }

    /** A pull-down on a refreshable list. */
    public String pull(String id) {
        View v = find(id);
        if (v instanceof PulltoRefreshRecyclerView) {
            ((PulltoRefreshRecyclerView) v).refresh();
        } else {
            SwipeRefreshLayout s = (SwipeRefreshLayout) v;
            s.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(s, "mListener")).onRefresh();
        }
        return show();
    }

    /** Scrolls a list to its end. */
    public String scroll(String id) {
        View v = find(id);
        if (v instanceof PulltoRefreshRecyclerView) {
            ((PulltoRefreshRecyclerView) v).loadMore();
        } else {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        }
        return show();
    }

    /** Answers the pending permission request. */
    public String permit(boolean grant) {
        if (permission == null) return "(no permission request is pending)\n" + show();
        String[] perms = permission.requestedPermissions;
        int[] results = new int[perms.length];
        // Every requested permission gets the same answer, unlike the system dialog, which lets
        // the user grant or deny each permission separately.
        for (int i = 0; i < perms.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        ShadowActivity.PermissionsRequest request = permission;
        permission = null;
        ReflectionHelpers.setField(permissionFrom, "mHasCurrentPermissionsRequest", false); // as the system's answer does, so that a later request is asked again
        permissionFrom.onRequestPermissionsResult(request.requestCode, perms, results);
        return show();
    }

    /** Runs the app until nothing is in flight, then prints the screen. */
    public String show() {
        settle();
        StringBuilder s = new StringBuilder(out);
        out.setLength(0);
        if (stack.isEmpty()) return s.append("(the app is closed)\n").toString();
        s.append("== ").append(top().getClass().getSimpleName()).append('\n');
        List<View> ws = windows();
        for (int i = 0; i < ws.size(); i++) {
            if (i > 0) s.append("-- window ").append(i).append('\n');
            print(ws.get(i), 1, s);
        }
        if (permission != null) s.append("permission request: ").append(String.join(", ", permission.requestedPermissions)).append('\n');
        if (pick != null) s.append("image pick pending\n");
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            s.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text")).append('\n');
        }
        return s.toString();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The shown view with that id name, looked for from the top window down. */
    public View find(String id) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + id + " on the screen");
    }

    private View find(View v, String id) {
        if (!shown(v)) return null;
        if (id.equals(name(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) {
                    View f = find(g.getChildAt(i), id);
                    if (f != null) return f;
                }
            }
        }
        return null;
    }

    private <T> T first(Class<T> type) {
        for (View w : windows()) {
            T t = first(w, type);
            if (t != null) return t;
        }
        return null;
    }

    private <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks a row, or the first part of it that listens for clicks. */
    private boolean tap(View v) {
        if (v.hasOnClickListeners() || v instanceof CompoundButton) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private void print(View v, int depth, StringBuilder s) {
        if (!shown(v)) return;
        String id = name(v);
        String text = null;
        if (v instanceof EditText) {
            text = "[" + ((EditText) v).getText() + "]" + (((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null ? " hint " + ((EditText) v).getHint() : "");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text = ((TextView) v).getText().toString().replace('\n', ' ');
        }
        if (v instanceof CompoundButton) text = (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + text;
        if (v instanceof LineChart) text = chart((LineChart) v);
        if (id != null || text != null) {
            for (int i = 0; i < depth; i++) s.append("  ");
            s.append(id == null ? "" : id + " ").append(v instanceof ImageView || text == null ? "<" + v.getClass().getSimpleName() + ">" : "");
            s.append(text == null ? "" : (id == null ? "" : ": ") + text).append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (onPage(g, g.getChildAt(i))) print(g.getChildAt(i), depth, s);
            }
        }
    }

    private static String chart(LineChart c) {
        if (c.getData() == null) return "chart: no data";
        StringBuilder s = new StringBuilder("chart x=" + c.getData().getXVals());
        for (LineDataSet set : c.getData().getDataSets()) {
            s.append("; ").append(set.getLabel()).append('=');
            for (Entry e : set.getYVals()) s.append(e.getVal()).append(' ');
        }
        return s.toString().trim();
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Only the current page of a pager is on the screen. */
    private static boolean onPage(ViewGroup g, View child) {
        return !(g instanceof ViewPager)
                || (int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == ((ViewPager) g).getCurrentItem();
    }

    private static String name(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<View> windows() {
        List<View> all = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) all.add(v);
        }
        return all;
    }

    /**
     * Each intent pushes a new activity on top of the stack. Its flags and the target's launch
     * mode are not read, unlike Android, where, for example, FLAG_ACTIVITY_CLEAR_TOP or singleTask
     * can reuse an activity that is already open.
     */
    private void launch(Intent intent) {
        try {
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
                top().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            }
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until no request is in flight and no activity starts or ends. */
    private void settle() {
        long end = System.currentTimeMillis() + 20000;
        Looper main = Looper.getMainLooper();
        while (System.currentTimeMillis() < end) {
            shadowOf(main).idle();
            if (flow()) continue;
            if (BaseController.pending() == 0) {
                shadowOf(main).idleFor(java.time.Duration.ofMillis(300));
                if (!flow() && BaseController.pending() == 0) return;
            } else {
                try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            }
        }
        out.append("(still waiting for the server)\n");
    }

    /** Starts the activities the app asked for and ends the finished ones. */
    private boolean flow() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowActivity.IntentForResult r; !stack.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            changed = true;
            if (r.intent.getComponent() != null && r.intent.getComponent().getPackageName().equals(app.getPackageName())) {
                launch(r.intent);
            } else if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction()) || Intent.ACTION_PICK.equals(r.intent.getAction())) {
                pick = r;
                pickFrom = top();
            } else {
                out.append("(opened outside the app: ").append(r.intent).append(")\n");
            }
        }
        if (!stack.isEmpty()) {
            ShadowActivity.PermissionsRequest req = shadowOf(top()).getLastRequestedPermission();
            if (req != null && req != handled) {
                permission = req;
                permissionFrom = top();
                handled = req;
            }
        }
        // A finished activity is only destroyed and removed, and the one below is resumed. No
        // result is delivered, unlike Android, where a result set with setResult reaches
        // onActivityResult of the activity that called startActivityForResult.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                if (!a.isDestroyed()) {
                    if (wasTop) stack.get(i).pause().stop();
                    stack.get(i).destroy();
                }
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume();
                    top().getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
                changed = true;
            }
        }
        return changed;
    }
}
