package com.map.phumyhunglib;

public final class R {

	public static final class drawable {
		public static final int ic_launcher = 2130837576;
		public static final int emty_image= 2130837563;
	}

	public static final class string {
		public static final int app_name = 2131099684;
	}

    public static final class style {
        public static final int AppBaseTheme = 2131361799;
        public static final int AppTheme = 2131361800;
    }

}
