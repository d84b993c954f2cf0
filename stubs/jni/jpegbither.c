/* Stand-in for the native libjpegbither that TheApp loads at start; the app calls no native method of it. */
int jpegbither_loaded(void) { return 1; }
