package com.mivorio.dev623845.app692457;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.a_2;

/**
 * Glide configuration hook. Its only effect is assigning PREFER_ARGB_8888 to the builder's g
 * field.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public void a(f_2 builder) {
		builder.g = a_2.PREFER_ARGB_8888;
	}
}
