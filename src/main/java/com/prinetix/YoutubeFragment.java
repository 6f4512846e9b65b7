package com.prinetix;

/**
 * Has no views or behaviour beyond its base class.
 */
public class YoutubeFragment extends android.support.v4.a.h {
}
