/*
 * Builds the order confirmation screen from the shopping cart stored in the local database.
 * onCreate reads the delivery fee from the launching intent, init binds the views and builds the
 * date dialog, and initdata calls sql to load the cart rows and totals, then inflates one row per
 * selected item. The user picks an address through AdressmangerActivity (handled in
 * onActivityResult), a delivery date and a payment label. A handler message 0 yields a save token
 * that Xutils uses to post the order. The reply, with code -38, clears the cart table and routes
 * to PayActivity or OrderdetailActivity by pay_type.
 */
package com.example.administrator.mldj.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.sql.MySqlHelper;
import com.example.administrator.mldj.unity.ShopCartBean;
import com.huangzj.simplewheelview.dialog.SelectDateDialog;
import com.example.administrator.mldj.widget.WheelView;
import com.google.gson.Gson;

import iutils.Command;
import iutils.Futil;
import iutils.SharedPreUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderActivity extends Activity implements View.OnClickListener{
	private static String[] PLANETS;
	private static final String TAG="ConfirmOrderActivity";
	private Context context;
	private RelativeLayout rrl_back;
	private RelativeLayout rrl_orderspinner;
	private LinearLayout lly_order;
	private ImageView imageView3;
	/**
	 * Whether the product list is collapsed; each click on rrl_orderspinner flips it together with
	 * the list visibility and the arrow icon.
	 */
	private boolean isYincang=false;
	private RelativeLayout rrl_Deliverytime;
	private TextView tv_dilieverdata;
	private TextView tv_payment;
	private RelativeLayout rrl_payment;
	private WheelView wvday,wvfenzhong,wvshangwu,wvhour;
	private RelativeLayout lly_selectrecievead;//订单选择地址
	String data="立即送达";
	private Dialog Adialogexit;
	private TextView tv_tijiao,tv_selectAd;
	private TextView tv_name,tv_phonenumber,tv_adress;
	private EditText edt_beizhu;
	private SelectDateDialog timedialog;
	private TextView tv_actualHandingover;//实付
	private TextView tv_totalprice;//商品金额
	private TextView tv_totalprice1;//配送费
	private MySqlHelper helper;
	private SQLiteDatabase db;
	private List<ShopCartBean> productlist;
	private HashMap<String, String> map;
	//配送费
	private String send_fee;
	private String community_id;
	private String merchant_id;
	private String addr;
	private String limit_sum;
	private List<ShopCartBean> submitlist;
	/**
	 * Count of selected cart rows, recomputed in sql.
	 */
	private int totalproduct;
	private TextView tv_noadress;
	/**
	 * Goods subtotal: price times count summed over selected rows only, without the delivery fee;
	 * Xutils sends it as total_price.
	 */
	private float all_price;
	private ImageView lv_location;
	private ImageView lv_locationxiao;
	private String pay_way;
	private Double acturely_price;
	private TextView tv_conpun;//可用优惠券数
	private TextView tv_coupon;//优惠
	/**
	 * Request code passed to AdressmangerActivity and matched again in onActivityResult.
	 */
	private int REQUEST_ADRESS=10;//地址编号
	/**
	 * "0" means no address has been picked yet; Xutils refuses to submit while it is still "0".
	 */
	private String id="0";//地址id
	/*各商品id*/
	private String products="";//各商品id
	/*各商品数量*/
	private String nums="";
	/*优惠券编号*/
	private String coupon_id="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmorder);
		MeiLinApplication.getApplication().addActivity(this);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// send_fee has to be set before initdata, because sql parses it with Float.parseFloat when
		// the cart has rows; a missing or non-numeric extra throws there.
		send_fee=bundle.getString("send_fee");
		// Created here so the isEmpty check at the start of Xutils has a map to test.
		map=new HashMap<String, String>();
		// Order matters: init binds the TextViews that sql writes the totals into, so it must run
		// before initdata.
		init();
		initdata();
		setlistener();
	}
	@Override
    protected void onResume() {
		super.onResume();
		// Re-applied on every resume; for example, send_fee "5" shows as "￥5".
		tv_totalprice1.setText("￥"+send_fee);
		merchant_id=SharedPreUtils.getString("merchant_id", context);
	}

	private void initdata() {
		View view=LayoutInflater.from(context).inflate(R.layout.orderproduct, null);
		// Fills productlist and all_price before the loop below reads them.
		sql();
       submitlist=new ArrayList<ShopCartBean>();
        for(int i=0;i<productlist.size();i++){
        	// Only rows flagged as selected in the cart table are shown and collected into
        	// submitlist.
        	if(productlist.get(i).getSelected()){
        		submitlist.add(productlist.get(i));
        		View views=LayoutInflater.from(context).inflate(R.layout.orderproduct, null);
        		TextView tv_Name=(TextView) views.findViewById(R.id.tv_Name);
        		ImageView img_product=(ImageView) views.findViewById(R.id.img_product);
        		LwImageLoader.getInstance().loadImage(productlist.get(i).getImg(),img_product,true);
        		TextView tv_percheshcount=(TextView) views.findViewById(R.id.tv_percheshcount);
        		tv_percheshcount.setText("X  "+productlist.get(i).getCounts());
        		TextView tv_productprice=(TextView) views.findViewById(R.id.tv_productprice);
        		tv_productprice.setText("￥"+productlist.get(i).getPurchaseprice());
        		tv_Name.setText(productlist.get(i).getName());
        		lly_order.addView(views);
        	}
        }
	}
	private void init() {
		// Set first because initdata, the dialogs and the handler all use context.
		context=this;
		rrl_orderspinner=(RelativeLayout) findViewById(R.id.rrl_orderspinner);
		tv_tijiao=(TextView) findViewById(R.id.tv_tijiao);
		tv_noadress=(TextView) findViewById(R.id.tv_noadress);
		lv_location=(ImageView) findViewById(R.id.lv_location);//定位图标
		lv_locationxiao=(ImageView) findViewById(R.id.lv_locationxiao);//定位图标
		// The submit listener is attached here, while the others are attached in setlistener; all
		// of them land in onClick.
		tv_tijiao.setOnClickListener(this);
		rrl_back=(RelativeLayout) findViewById(R.id.imgv_back);
		lly_order=(LinearLayout) findViewById(R.id.lly_order);
		imageView3=(ImageView) findViewById(R.id.imageView3);
		rrl_Deliverytime=(RelativeLayout) findViewById(R.id.rrl_Deliverytime);
		rrl_payment=(RelativeLayout) findViewById(R.id.rrl_payment);
		tv_dilieverdata=(TextView) findViewById(R.id.tv_dilieverdata);
		tv_payment=(TextView) findViewById(R.id.tv_payment);
		/*订单配送地址相关*/
		lly_selectrecievead=(RelativeLayout) findViewById(R.id.lly_selectrecievead);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_phonenumber=(TextView) findViewById(R.id.tv_phonenumber);
		tv_adress=(TextView) findViewById(R.id.tv_adress);
		tv_selectAd=(TextView) findViewById(R.id.tv_selectAd);
		edt_beizhu=(EditText) findViewById(R.id.edt_beizhu);
		tv_actualHandingover=(TextView) findViewById(R.id.tv_actualHandingover);
		tv_totalprice=(TextView) findViewById(R.id.tv_totalprice);
		tv_totalprice1=(TextView) findViewById(R.id.tv_totalprice1);
		rrl_payment.setOnClickListener(this);
		// Placeholder until an address is picked; onActivityResult later writes the full address
		// into this same view, and Xutils sends its text as address_info.
		tv_noadress.setText("您当前还没有收货地址，赶快添加吧！");
		tv_payment.setText("在线支付");
		
		// The dialog is built once here and reused by every delivery-time click.
		initTimeSelect();//选择配送时间
	}
	/**
	 * 设置监听事件
	 */
	private void setlistener() {
		rrl_back.setOnClickListener(this);
		rrl_orderspinner.setOnClickListener(this);
		rrl_Deliverytime.setOnClickListener(this);
		lly_selectrecievead.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.imgv_back://返回
			finish();
			break;
		case R.id.lly_selectrecievead:///订单详情送地址选择
			Intent intent_adressmanger=new Intent(context,AdressmangerActivity.class);
			startActivityForResult(intent_adressmanger, REQUEST_ADRESS);
			break;
		case R.id.rrl_Deliverytime:////////配送时间
			// The dialog always opens on the same fixed start date, whatever was picked before.
			timedialog.show(2016, 1, 1);
			break;
			case R.id.rrl_payment:///支付方式
				// Each click builds a fresh Dialog in a local variable, separate from the
				// Adialogexit field.
				Dialog Adialogexit=new Dialog(context, R.style.selectdialog);
				initselectvillage(context, Adialogexit);
				break;
		case R.id.rrl_orderspinner://隐藏产品
			if(isYincang==true){
			lly_order.setVisibility(View.VISIBLE);
			imageView3.setImageResource(R.drawable.mldj_1x58);
			isYincang=false;
			}else{
				lly_order.setVisibility(View.GONE);
				imageView3.setImageResource(R.drawable.mldj_1x14);
				isYincang=true;
			}
			break;
			case R.id.tv_tijiao://提交
				// Asks for a save token; its reply (message 0) sends the order through Xutils.
				Futil.getSaveTokenMap(map, handler);
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		// Only a successful address pick is handled; a cancelled pick leaves the earlier address
		// on screen.
		if((requestCode==REQUEST_ADRESS)&&(resultCode==Activity.RESULT_OK)){//订单详情收货地址选择返回
			Bundle bundle=data.getBundleExtra("adress");
			// A real id replaces "0", which allows Xutils to submit.
			id=bundle.getString("id");
			String name=bundle.getString("name");
			String phone=bundle.getString("phone");
			String privince=bundle.getString("privince");
			String area=bundle.getString("area");
			String city=bundle.getString("city");
			String addr=bundle.getString("addr");
			tv_name.setVisibility(View.VISIBLE);
			tv_name.setText(name);
			tv_phonenumber.setVisibility(View.VISIBLE);
			tv_phonenumber.setText(phone);
			tv_adress.setVisibility(View.VISIBLE);
			// Joins the parts into one line, for example province, city and area separated by
			// single spaces, then two spaces before the street address.
			tv_noadress.setText(privince+" "+city+" "+area+"  "+addr);
			tv_selectAd.setVisibility(View.INVISIBLE);
		}
    }	

	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// -38 is the code Xutils hands to Futil.xutils, so this branch handles the submit
			// reply.
			if(msg.what==-38){
				JSONObject object=(JSONObject) msg.obj;
				                try {
									String state=object.getString("state");
									// State "1" means success; any other state shows return_data
									// as the error message.
									if(state.equals("1")){
										 tv_tijiao.setEnabled(true);
										 Futil.showMessage(context, "提交成功");
										 try {
											 helper=new MySqlHelper();
											 db=helper.getReadableDatabase();
											 // Deletes every row of the cart table, not only the
											 // submitted rows.
											 db.delete("sql_shoppingcar",null,null);//清空购物车
											 db.close();
											 String return_data=object.getString("return_data");
												Log.e("订单支付", "提交成功返回数据"+return_data);
											 JSONObject jsonObject=object.getJSONObject("return_data");
											 String pay_type=jsonObject.getString("pay_type");
											 String order_id=jsonObject.getString("order_id");
											 // pay_type "1" opens payment with the server's order
											 // id; "2" and "3" open the order details; any other
											 // value stays on this screen.
											 if(pay_type.equals("1")){
												 Intent intent=new Intent(context,PayActivity.class);
												 intent.putExtra("orderid", order_id);
											     intent.putExtra("oder_money", tv_actualHandingover.getText().toString());	
											     startActivity(intent);
											     finish();
											 }else if(pay_type.equals("2")){
											    		Intent intent=new Intent(context,OrderdetailActivity.class);
											    		intent.putExtra("id", order_id);
											    		startActivity(intent);
											    		finish();
											  }else if(pay_type.equals("3")){
													Intent intent=new Intent(context,OrderdetailActivity.class);
										    		intent.putExtra("id", order_id);
										    		startActivity(intent);
										    		finish();
											 }
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}else{
										Futil.showMessage(context, object.getString("return_data"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
		
			}else if(msg.what==0){
				         // Message 0 carries JSON from which a save token is split; the submit
				         // request needs that token.
				         String save_token=Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
				         Xutils(save_token);
			}
		};
	};
	private void Xutils(String save_token) {
		if(!map.isEmpty()){
			map.clear();//重置map
		}
		// A fresh map replaces the cleared one, so no keys from an earlier attempt survive.
		map=new HashMap<String, String>();
		Futil.AddHashMap(map, "mldj_api", "goods", "submit_order");
		// Submits only when name, phone and address texts are non-empty and an address id has been
		// chosen; otherwise it shows a toast.
		if(!tv_name.getText().toString().equals("")&&!tv_phonenumber.getText().toString().equals("")&&!tv_adress.getText().toString().equals("")&&!id.equals("0")){
		        map.put("save_token", save_token);
		        map.put("stor[address_id]",id);
		        map.put("stor[address_info]", tv_noadress.getText().toString());
		        map.put("stor[product_info]",new Gson().toJson(submitlist));
		        map.put("stor[delivery_time]", tv_dilieverdata.getText().toString());
		        // This is the goods subtotal only, because courier_fee is sent empty below.
		        map.put("stor[total_price]", String.valueOf(all_price));
		        // Sends the visible label text, not the pay_way code set by the payment dialog.
		        map.put("stor[pay_method]", tv_payment.getText().toString());
		        map.put("stor[is_invoice]", "Y");
		        map.put("stor[invoice_title]", "");
		        map.put("stor[invoice_content]", "");
		        map.put("stor[use_coupon]", "N");
		        map.put("stor[mcoupon_id]", "");
		        map.put("stor[use_integral]", "");
		        map.put("stor[integral]", "");
		        map.put("stor[courier_fee]", "");
		        // The reply comes back to handler with what set to -38.
		        Futil.xutils(Command.TextUrl,map,handler,-38);
		     }else{
		    	 Futil.showMessage(this, "地址信息不完整");
		     }
	}
	   
	   @SuppressLint("InflateParams")
	   public void initselectvillage(Context context, final Dialog Adialogexit) {
			Adialogexit.setCanceledOnTouchOutside(true);
			Adialogexit.setCancelable(true);
			View view = LayoutInflater.from(context).inflate(  
					R.layout.dialoglistview, null);  
			Adialogexit.setContentView(view);
			TextView cash_payment=(TextView) view.findViewById(R.id.cash_payment);
			TextView line_payment=(TextView) view.findViewById(R.id.line_payment);
			cash_payment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Cash on delivery maps to pay_way "2", and online payment maps to "1".
					tv_payment.setText("货到付款");
					pay_way="2";
					Adialogexit.dismiss();
				}
			});
			line_payment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					tv_payment.setText("在线支付");
					pay_way="1";
					Adialogexit.dismiss();
				}
			});
			WindowManager.LayoutParams params = Adialogexit.getWindow().getAttributes();  
			WindowManager manager = ((Activity) context).getWindowManager();  
			Display display = manager.getDefaultDisplay();  
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// The dialog is 70% of the screen width; a 1080 px display gives 756.
			params.width = (int) (display.getWidth() * 0.7);
			Adialogexit.getWindow().setAttributes(params);  
			Adialogexit.show();// 显示对话框  
		}
	private void initTimeSelect() {
		timedialog =new SelectDateDialog(ConfirmOrderActivity.this, new SelectDateDialog.OnClickListener() {
			
			@Override
			public boolean onSure(int year, int month, int day, long time) {
				// Year, month and day are used as the dialog returns them, without padding, for
				// example "2016-1-1".
				tv_dilieverdata.setText(year+"-"+month+"-"+day);
				timedialog. dismiss();
				return true;
			}
			@Override
			public boolean onCancel() {
				timedialog.dismiss();
				return true;
			}
		});
	}
	
	private void sql() {
		productlist=new ArrayList<ShopCartBean>();
		helper=new MySqlHelper();
		db=helper.getReadableDatabase();
		Cursor cursor=db.query("sql_shoppingcar", null, null, null, null, null,null);
		// The first row is read on its own and the rest in the loop; only the later rows copy
		// expiration_date into Limitdata.
		if(cursor.moveToNext()){
			ShopCartBean shopCartBean=new ShopCartBean();
			String id=cursor.getString(cursor.getColumnIndex("_id"));
			shopCartBean.setGood_id(id);
			String image=cursor.getString(cursor.getColumnIndex("img"));
			shopCartBean.setImg(image);
			String name=cursor.getString(cursor.getColumnIndex("name"));
			shopCartBean.setName(name);
			String purchase_price=cursor.getString(cursor.getColumnIndex("purchase_price"));
			shopCartBean.setPurchaseprice(purchase_price);
			String standard=cursor.getString(cursor.getColumnIndex("standard"));
			shopCartBean.setStandard(standard);
			String selected=cursor.getString(cursor.getColumnIndex("isSelecteds"));
			// Boolean.valueOf gives true only for "true" in any letter case, so null or any other
			// text counts as unselected.
			shopCartBean.setSelected(Boolean.valueOf(selected));
			Log.e(TAG, "sql: selected="+Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSelecteds"))));
			int counts=cursor.getInt(cursor.getColumnIndex("counts"));
			shopCartBean.setCounts(counts);
			productlist.add(shopCartBean);
			while(cursor.moveToNext()){
				ShopCartBean product_info=new ShopCartBean();
				String product_id=cursor.getString(cursor.getColumnIndex("_id"));
				String product_name=cursor.getString(cursor.getColumnIndex("name"));
				String produce_img=cursor.getString(cursor.getColumnIndex("img"));
				String shoppingcarlimit_sum=cursor.getString(cursor.getColumnIndex("expiration_date"));
				String prace=cursor.getString(cursor.getColumnIndex("purchase_price"));
				String stand=cursor.getString(cursor.getColumnIndex("standard"));
				int product_num=cursor.getInt(cursor.getColumnIndex("counts"));
				String stritem=cursor.getString(cursor.getColumnIndex("isSelecteds"));
				Log.e(TAG, "sql: selected="+Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isSelecteds"))));
				product_info.setGood_id(product_id);
				product_info.setImg(produce_img);
				product_info.setName(product_name);
				product_info.setPurchaseprice(prace);
				product_info.setStandard(stand);
				product_info.setCounts(product_num);
				product_info.setLimitdata(shoppingcarlimit_sum);
				product_info.setSelected(Boolean.valueOf(stritem));
				productlist.add(product_info);
			}
		   all_price = 0;//存放总金额
	       totalproduct=0;
			for(int i=0;i<productlist.size();i++){
		        if(productlist.get(i).getSelected()){
		        	totalproduct++;
		        	// For example, price "12.50" with count 3 adds 37.5.
		        	all_price+=Float.parseFloat(productlist.get(i).getPurchaseprice())*Float.parseFloat(productlist.get(i).getCounts().toString());    
		        }
		    }
			float sendFee=Float.parseFloat(send_fee);//配送费
			System.out.println("parseFloat"+sendFee);
			DecimalFormat dcf=new DecimalFormat("0.00");
		    // For example, all_price 37.5 and send_fee 5 show "￥42.50".
		    tv_actualHandingover.setText("￥"+dcf.format(all_price+sendFee));
		    tv_totalprice.setText("￥"+dcf.format(all_price));
		}else{
			// With an empty cart only the paid total is set; the goods subtotal text is left
			// unchanged.
			tv_actualHandingover.setText("￥"+"0.00");
		}
		db.close();
		cursor.close();
	}
}
