package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

/**
 * Stand-in for Glide's module interface: a module changes Glide's options on its builder.
 */
public interface a {
	void a(f_2 builder);
}
