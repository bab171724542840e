package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Stand-in for Glide's builder: g is the decode format the images are decoded in.
 */
public class f_2 {
	public DecodeFormat g = DecodeFormat.PREFER_RGB_565;
}
