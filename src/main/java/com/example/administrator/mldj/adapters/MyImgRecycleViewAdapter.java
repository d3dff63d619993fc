/*
 * Shows a row of picked images in a RecyclerView, where position 0 is the add-image slot and each
 * later position is a removable image. The owner registers an add listener and a delete listener.
 * onBindViewHolder sends taps on slot 0 to the add listener and taps on other items' delete icons
 * to the delete listener, passing the bound position. The bitmap list is kept as the given
 * reference, so the owner edits that list and notifies the adapter itself.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;

import java.util.List;

public class MyImgRecycleViewAdapter extends RecyclerView.Adapter<MyImgRecycleViewAdapter.MyViewHolder>{
    private Context context;
    /**
     * onBindViewHolder treats index 0 as the add slot.
     */
    private List<Bitmap> mList;
    private LayoutInflater inflater;
    private MyAddImageListener myAddImageListener;
    private MyDeleteImageListener myDeleteImageListener;

    private static final String TAG = "MyImgRecycleViewAdapter";

    private LwImageLoader imgLoader;
    public MyImgRecycleViewAdapter(Context context,List<Bitmap> list){
        this.context=context;
        this.mList=list;
        imgLoader = LwImageLoader.getInstance();

    }

    //实现接口的方法
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     // The inflater is fetched from the context on every holder creation and stored in the field.
     inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, layout_ attributes on the item root are not applied against the
        // RecyclerView.
        return new MyViewHolder(inflater.inflate(R.layout.pro_change_activity_img,null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //接口回调
        if (myAddImageListener!=null){

                    // Bitmaps are bound only when an add listener has been set.
                    holder.img.setImageBitmap(mList.get(position));


            //可以点击的事件
            if (position==0){
                //占一个位置的图片
                holder.delete.setVisibility(View.GONE);
                    Log.e(TAG, "我给position "+position+"list="+mList.size()+"设置了点击事件");
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myAddImageListener.click(view,position);
                            Log.e(TAG, "添加图片嘛" +position);
                        }
                    });

            }else {
                //其余图片显示删除按钮
              holder.delete.setVisibility(View.VISIBLE);
              // Holders are recycled, so a holder that once showed slot 0 would otherwise keep
              // opening the picker.
              holder.img.setOnClickListener(null);

            }

        }
        //删除图片接口回调,知道删除哪一张
        if (myDeleteImageListener!=null){
            // Set on every position, but when an add listener is set the icon is hidden on slot 0.
            // Only image items can then report a delete. For example, tapping the icon on the
            // third item reports 2.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDeleteImageListener.delete(view,position);
                    Log.e(TAG, "onClick: 删除图片嘛"+position );
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The count includes the add slot: a list of 4 means the add slot plus 3 images.
        return mList.size();
    }

    //定义一个item中的各个控件
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView img,delete;
        public MyViewHolder(View itemView) {
            super(itemView);
            img= (ImageView) itemView.findViewById(R.id.img);
            delete= (ImageView) itemView.findViewById(R.id.img_change_delete);

        }
    }


    /**
     * Receives the tap on slot 0; position is always 0 here.
     */
    public interface MyAddImageListener{
        void click(View view,int position);
    }
    public void setMyAddImageListener(MyAddImageListener myAddImageListener) {
        this.myAddImageListener = myAddImageListener;
    }


    /**
     * Receives the bound position of the item whose delete icon was tapped.
     */
    public interface MyDeleteImageListener{
        void delete(View view,int position);
    }
    public void setMyDeleteImageListener(MyDeleteImageListener myDeleteImageListener) {
        this.myDeleteImageListener = myDeleteImageListener;
    }
}
