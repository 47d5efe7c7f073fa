package com.garneren.lib.stats.countly;

public final class R {
	public static final class string {
		public static final int app_name=0x7f0f004a;
	}
	public static final class layout {
		public static final int star_rating_layout=0x7f0b02be;
	}
	public static final class id {
		public static final int ratingBar=0x7f09065a;
	}
}
