/* Stand-in for the native libbitherjni that TheApp loads at start; the app calls no native method of it. */
int bitherjni_loaded(void) { return 1; }
