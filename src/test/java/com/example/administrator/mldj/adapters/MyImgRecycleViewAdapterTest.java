/*
 * Checks that a view holder bound first at position 0 and then rebound at position 2 no longer
 * reports clicks on its image. The listener records every position it is told about, so an empty
 * list after the click shows that the first-place behaviour was cleared.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.example.administrator.mldj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The image strip: only the image in the first place adds a picture. */
@RunWith(RobolectricTestRunner.class)
public class MyImgRecycleViewAdapterTest {

    @Test
    public void holderRecycledFromFirstPlaceAddsNoPicture() {
        Context context = RuntimeEnvironment.getApplication();
        List<Bitmap> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) images.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        MyImgRecycleViewAdapter adapter = new MyImgRecycleViewAdapter(context, images);
        List<Integer> added = new ArrayList<>();
        adapter.setMyAddImageListener((view, position) -> added.add(position));
        MyImgRecycleViewAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rebinding the same holder acts like RecyclerView reusing the first row's holder for a
        // later image.
        adapter.onBindViewHolder(holder, 2);
        holder.itemView.findViewById(R.id.img).performClick();
        assertEquals("[]", added.toString());
    }
}
