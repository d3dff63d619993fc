/*
 * Declares an empty support Fragment subclass with no views or behaviour.
 */
package com.example.administrator.mldj.fragments;

import android.support.v4.app.Fragment;

public class TFragment extends Fragment {
}
