/*
 * Implements c.c.a.e.a_2 by handing the builder PREFER_ARGB_8888 in the first callback and leaving
 * the registry callback empty.
 */
package com.jalletia.utils;

import android.content.Context;

public class GlideConfiguration implements c.c.a.e.a_2 {

	@Override
	public void a(Context context, c.c.a.m builder) {
		builder.a(c.c.a.d.a_2.PREFER_ARGB_8888);
	}

	@Override
	public void a(Context context, c.c.a.l registry) {
	}

}
