/*
 * Shows a menu of categories and their products fetched from a server, in one of two layouts
 * chosen by a per-app property. onCreate resets the selection indexes, builds the layout for mode
 * 1 or 2 and wires its listeners, then starts a worker thread that downloads JSON, sorts
 * categories and products by their sort keys and fills listCategorysData. The worker never touches
 * views: it posts a message code to handler, which stops the progress indicator and either shows
 * an error toast or binds adapters for the active mode. The listeners, last() and next() then move
 * through that list through the shared indexes intCategorys, intProduct and intOpen.
 */
package com.talrevex.loyalty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.function.Api;
import com.android.function.CreateDialog;
import com.android.function.ImageManager;
import com.android.function.InternetState;
import com.android.function.ItemProjectData;
import com.android.function.Progress;
import com.android.function.PropertiesUtil;
import com.android.function.itemCategoryint;
import com.talrevex.dozo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Menu extends Activity {

	/**
	 * intCategorys indexes the selected category in listCategorysData, intProduct the selected
	 * product inside that category's project data, and intOpen the group currently expanded in
	 * whichever ExpandableListView the mode uses; all start at 0 in init().
	 */
	private int intCategorys, intProduct, intOpen;
	private Activity mActivity;
	/**
	 * Final, sorted categories that every adapter and click handler reads; filled on the worker
	 * thread and only read on the main thread after the success message arrives.
	 */
	private List<Item_CategorysData> listCategorysData = new ArrayList<Item_CategorysData>();
	/**
	 * Holds each parsed category paired with its sort key so the list can be sorted before being
	 * copied into listCategorysData.
	 */
	private List<itemCategoryint> category = new ArrayList<itemCategoryint>();
	private View viewMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// The "_Test" suffix is stripped only for the menu-mode key, so an id "X_Test" reads
		// "X_MenuMode"; the server-domain lookups in the worker keep the full id.
		String strFbId = PropertiesUtil.getProperties("ap", "FacebookId").replace("_Test", "");
		int intMenuMode = Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_MenuMode"));
		// Only modes 1 and 2 build a layout and register listeners; the handler repeats this same
		// lookup to know which views to bind.
		switch (intMenuMode) {
		case 1:
			viewMenu = LayoutSet.viewMenu_Mode1(mActivity);
			initViewMenuMode1Listener();
			break;
		case 2:
			viewMenu = LayoutSet.viewMenu_Mode2(mActivity);
			initViewMenuMode2Listener();
			break;
		}
		setContentView(viewMenu);
		threadCategorysAndProducts();
	}

	/**
	 * The network call, parsing and sorting run off the main thread; each outcome, success or
	 * failure, ends with exactly one message to handler, which is also what stops the progress
	 * indicator started here.
	 */
	private void threadCategorysAndProducts() {
		Progress.run(mActivity, "讀取中...");
		new Thread() {
			public void run() {
				// Without connectivity nothing is requested and the handler is told to show the
				// network-state toast.
				if (InternetState.checkInternetAndWifi(mActivity)) {
					listCategorysData.clear();
					Api api = new Api();
					// Request URL is the server domain property for this id followed by the
					// categories-and-products path property; strApi is the same domain alone, used
					// below to complete relative image paths.
					String strUrl = PropertiesUtil.getProperties("ap", PropertiesUtil.getProperties("ap", "FacebookId")
							+ "_ServerDomain")
							+ PropertiesUtil.getProperties("ap", "strCategorysAndProducts");

					String strApi = PropertiesUtil.getProperties("ap",
							PropertiesUtil.getProperties("ap", "FacebookId") + "_ServerDomain");
					try {
						Log.d("WEI", strUrl);
						HttpResponse re = api.getResponse(strUrl);
						if (InternetState.state(re)) {
							String strResult = EntityUtils.toString(re.getEntity());
							Log.d("WEI", strResult);

							JSONObject json = new JSONObject(strResult);
							// Any status other than "Success" is reported as a server read error
							// without parsing categories.
							if ("Success".equals(api.checkValue(json, "status"))) {

								JSONArray jsonCategorys = json.getJSONArray("categorys");

								for (int x = 0; x < jsonCategorys.length(); x++) {
									JSONObject jsonCategorysObject = jsonCategorys.getJSONObject(x);
									Item_CategorysData itemCategorysData = new Item_CategorysData();
									itemCategorysData.setTitle(api.checkValue(jsonCategorysObject, "category_title"));

									// Category sort key is parsed before products, and the
									// category's position after sorting depends only on this
									// number.
									int sort = Integer.valueOf(api.checkValue(jsonCategorysObject, "sort"));

									JSONArray jsonProduct = jsonCategorysObject.getJSONArray("products");
									List<ItemProjectData> project = new ArrayList<ItemProjectData>();
									List<Item_ProjectData> listProjectData = new ArrayList<Item_ProjectData>();
									for (int y = 0; y < jsonProduct.length(); y++) {
										JSONObject jsonProjectObject = jsonProduct.getJSONObject(y);
										Item_ProjectData itemprojectData = new Item_ProjectData();
										itemprojectData.setProduct_sn(api.checkValue(jsonProjectObject, "product_sn"));
										itemprojectData.setProduct_title(api.checkValue(jsonProjectObject,
												"product_title"));
										itemprojectData.setProduct_content(api.checkValue(jsonProjectObject,
												"product_content"));
										itemprojectData.setProduct_entitle(api.checkValue(jsonProjectObject,
												"product_entitle"));
										String strImage = api.checkValue(jsonProjectObject, "product_image");
										// An empty image stays empty so later code can show the
										// default picture; otherwise domain D and path p become D
										// + p.
										itemprojectData.setProduct_image("".equals(strImage) ? "" : strApi + strImage);
										itemprojectData.setProduct_link(api
												.checkValue(jsonProjectObject, "product_link"));

										// Products with an empty product_sort go straight into
										// listProjectData in server order; the rest wait in
										// project for sorting and are appended after them, so
										// sorts 3, blank, 1 end up as blank, 1, 3.
										if (!"".equals(api.checkValue(jsonProjectObject, "product_sort"))) {
											int productsort = Integer.valueOf(api.checkValue(jsonProjectObject,
													"product_sort"));
											project.add(new ItemProjectData(itemprojectData, productsort));
										} else {
											listProjectData.add(itemprojectData);
										}
									}

									// Sorts ascending by product_sort because the first argument's
									// key minus the second's is returned.
									Collections.sort(project, new Comparator<ItemProjectData>() {
										public int compare(ItemProjectData o2, ItemProjectData o1) {
											return o2.getInteger() - o1.getInteger();
										}
									});

									for (int i = 0; i < project.size(); i++) {
										listProjectData.add(project.get(i).toData());
									}
									itemCategorysData.setProjectData(listProjectData);

									// The category is only added to the sortable list here;
									// listCategorysData is filled after all categories have been
									// read.
									category.add(new itemCategoryint(itemCategorysData, sort));
								}

								// Same ascending order as products, applied to the category sort
								// keys, so sort 2, 1 become 1, 2 in listCategorysData.
								Collections.sort(category, new Comparator<itemCategoryint>() {
									public int compare(itemCategoryint o2, itemCategoryint o1) {
										return o2.getInteger() - o1.getInteger();
									}
								});

								for (int i = 0; i < category.size(); i++) {
									listCategorysData.add(category.get(i).toData());
								}

								// Sent only after listCategorysData is fully built, so the handler
								// sees the complete sorted list.
								handler.obtainMessage(MsgHandler.msgCategorysAndProducts).sendToTarget();

							} else {
								handler.obtainMessage(MsgHandler.msgFailed).sendToTarget();
							}

						} else {
							handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
						}
					} catch (ClientProtocolException e) {
						// Protocol errors map to server-connection failure, other IO errors to
						// timeout, and malformed or missing JSON fields to the data-parsing error.
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgClientServerFail).sendToTarget();
					} catch (IOException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgTimeOut).sendToTarget();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(MsgHandler.msgDataFailed).sendToTarget();
					}
				} else {
					handler.obtainMessage(MsgHandler.msgInternetFail).sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Mode 2 shows one category at a time: arrows step between categories, the text list shows
	 * that category's products, and the photo shows the selected product.
	 */
	private void initViewMenuMode2Listener() {
		final ImageView imageViewPhoto = (ImageView) viewMenu.findViewById(R.id.menu_imageview_photo);
		final ExpandableListView listViewText = (ExpandableListView) viewMenu
				.findViewById(R.id.menu_expandablelistview_textview);
		final LinearLayout layoutLeft = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_left_arrow);
		final LinearLayout layoutRight = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_right_arrow);
		final Button buttonLeft = (Button) viewMenu.findViewById(R.id.menu_button_left_arrow);
		final Button buttonRight = (Button) viewMenu.findViewById(R.id.menu_button_right_arrow);
		// The left arrow and its surrounding layout both call next(), which moves to the lower
		// category index.
		buttonLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				next();
			}
		});
		layoutLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				next();
			}
		});
		// The right arrow and its layout both call last(), which moves to the higher category
		// index.
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				last();
			}
		});
		layoutRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				last();
			}
		});
		imageViewPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both checks guard against tapping the photo before data loads or on a category
				// with no products.
				if (0 != listCategorysData.size()) {
					if (0 != listCategorysData.get(intCategorys).getProjectData().size()) {
						Item_ProjectData itemProjectData = listCategorysData.get(intCategorys).getProjectData()
								.get(intProduct);
						Intent mIntent = new Intent();
						// A product with no link opens the in-app detail screen keyed by
						// product_sn; one with a link is handed to whatever app handles
						// ACTION_VIEW for that URI.
						if ("".equals(itemProjectData.getProduct_link())) {
							Item_CategorysData item = listCategorysData.get(intCategorys);
							Bundle bundle = new Bundle();
							bundle.putString("product_sn", item.getProjectData().get(intProduct).getProduct_sn());
							mIntent.putExtras(bundle);
							mIntent.setClass(mActivity, Activity_Menu_Explain.class);
						} else {
							mIntent.setAction(Intent.ACTION_VIEW);
							mIntent.setData(Uri.parse(itemProjectData.getProduct_link()));
						}
						startActivity(mIntent);
					}
				}
			}
		});
		listViewText.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				boolean boo = false;
				// Clicking a different product selects it and returns false so the list expands
				// the group normally; clicking the already selected one returns true, consuming
				// the click so the open group is not collapsed.
				if (intProduct != groupPosition) {
					intProduct = groupPosition;
					Item_ProjectData itemProjectData = listCategorysData.get(intCategorys).getProjectData()
							.get(intProduct);
					System.out.println(itemProjectData.getProduct_image() + "333");
					// The cache is keyed by the full image URL; a cached entry with no bitmap
					// shows the default product image, and an uncached URL is downloaded by
					// ImageManager into the view with the photo's id.
					if (ImageManager.imageCache.containsKey(itemProjectData.getProduct_image())) {
						imageViewPhoto.setPadding(0, 0, 0, 0);
						if (null == ImageManager.imageCache.get(itemProjectData.getProduct_image()).getImageBitmap()) {
							imageViewPhoto.setBackgroundResource(R.drawable.product_default_image);
						} else {
							imageViewPhoto.setBackgroundDrawable(new BitmapDrawable(ImageManager.imageCache.get(
									itemProjectData.getProduct_image()).getImageBitmap()));
						}
					} else {// 下載圖片
						ImageManager imageManager = new ImageManager();
						imageManager.startImageManager(viewMenu, imageViewPhoto.getId(),
								itemProjectData.getProduct_image(), 0, 0, 0, 0, false);
					}
				} else {
					boo = true;
				}
				return boo;
			}
		});
		listViewText.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open: expanding another group collapses the one recorded
				// in intOpen and records the new index.
				if (intOpen != groupPosition) {
					listViewText.collapseGroup(intOpen);
					intOpen = groupPosition;
				}
			}
		});
	}

	/**
	 * Mode 1 shows categories in an expandable list and the selected category's products in a
	 * separate list beside it.
	 */
	private void initViewMenuMode1Listener() {
		final ExpandableListView listViewMainClass = (ExpandableListView) viewMenu.findViewById(R.id.menu_exlistview_class);
		final ListView listViewMainSubclass = (ListView) viewMenu.findViewById(R.id.menu_listView_subclass);
		listViewMainClass.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				boolean boo = true;
				// Choosing a new category swaps in a subclass adapter for it and returns false so
				// the group expands; clicking the current category returns true and nothing
				// changes.
				if (intCategorys != groupPosition) {
					Adapter_MenuSubClass_ListView subClassListViewAdapter = new Adapter_MenuSubClass_ListView(
							mActivity, groupPosition, listCategorysData);
					listViewMainSubclass.setAdapter(subClassListViewAdapter);
					intCategorys = groupPosition;
					boo = false;
				}
				return boo;
			}
		});
		// Same single-open-group rule as in mode 2, here applied to the category list.
		listViewMainClass.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (intOpen != groupPosition) {
					listViewMainClass.collapseGroup(intOpen);
					intOpen = groupPosition;
				}
			}
		});
		// position indexes the product list of the category in intCategorys, which matches the
		// adapter set for that category.
		listViewMainSubclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item_CategorysData item = listCategorysData.get(intCategorys);
				Bundle bundle = new Bundle();
				Intent mIntent = new Intent();
				bundle.putString("product_sn", item.getProjectData().get(position).getProduct_sn());
				mIntent.putExtras(bundle);
				mIntent.setClass(mActivity, Activity_Menu_Explain.class);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may update
	 * views posted from the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Every failure code stops the progress indicator and shows a long toast naming the
			// kind of failure.
			case MsgHandler.msgFailed:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器讀取錯誤", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgTimeOut:
				Progress.stop();
				Toast.makeText(mActivity, "網路連線逾時", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgDataFailed:
				Progress.stop();
				Toast.makeText(mActivity, "資料解析錯誤", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgInternetFail:
				Progress.stop();
				Toast.makeText(mActivity, "請確認網路狀態", Toast.LENGTH_LONG).show();
				break;
			case MsgHandler.msgClientServerFail:
				Progress.stop();
				Toast.makeText(mActivity, "伺服器連線失敗", Toast.LENGTH_LONG).show();
				break;
			// On success the menu mode is read again the same way as in onCreate, so views are
			// looked up in the layout that was actually built.
			case MsgHandler.msgCategorysAndProducts:
				Progress.stop();
				String strFbId = PropertiesUtil.getProperties("ap", "FacebookId");
				strFbId = strFbId.replace("_Test", "");
				int intMenuMode = Integer.valueOf(PropertiesUtil.getProperties("ap", strFbId + "_MenuMode"));
				switch (intMenuMode) {
				case 1:
					ExpandableListView listViewMainClass = (ExpandableListView) viewMenu
							.findViewById(R.id.menu_exlistview_class);
					ListView listViewMainSubclass = (ListView) viewMenu
							.findViewById(R.id.menu_listView_subclass);
					Adapter_MenuClass_ExListView classListViewAdapter = new Adapter_MenuClass_ExListView(
							mActivity, listCategorysData);
					// Adapters are only bound when at least one category exists; the first
					// category in sorted order is shown and its group expanded.
					if (0 != listCategorysData.size()) {
						Adapter_MenuSubClass_ListView subClassListViewAdapter = new Adapter_MenuSubClass_ListView(
								mActivity, intCategorys, listCategorysData);
						listViewMainClass.setAdapter(classListViewAdapter);
						listViewMainClass.expandGroup(intCategorys);
						listViewMainSubclass.setAdapter(subClassListViewAdapter);
					}
					break;
				case 2:
					ImageView imageViewPhoto = (ImageView) viewMenu.findViewById(R.id.menu_imageview_photo);
					ExpandableListView listViewText = (ExpandableListView) viewMenu
							.findViewById(R.id.menu_expandablelistview_textview);
					TextView textViewContentTitle = (TextView) viewMenu
							.findViewById(R.id.menu_textview_contenttitle);
					LinearLayout layoutLeft = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_left_arrow);
					LinearLayout layoutRight = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_right_arrow);
					// The selection starts at index 0, so there is no lower category and the left
					// arrow is hidden; with no categories the right arrow is hidden too.
					layoutLeft.setVisibility(View.GONE);
					layoutLeft.setEnabled(false);
					if (0 == listCategorysData.size()) {
						layoutRight.setVisibility(View.GONE);
						layoutRight.setEnabled(false);
					}
					if (0 != listCategorysData.size()) {
						Adapter_Menu_ListView_TextView adapterTextView = new Adapter_Menu_ListView_TextView(
								mActivity, listCategorysData.get(intCategorys).getProjectData());
						listViewText.setAdapter(adapterTextView);
						// Expands the group at intOpen, which is 0 after init().
						listViewText.expandGroup(intOpen);
						if (0 != listCategorysData.get(intCategorys).getProjectData().size()) {
							Item_ProjectData itemProjectData = listCategorysData.get(intCategorys).getProjectData()
									.get(intProduct);
							// An empty image path, a cached entry without a bitmap, or a category
							// with no products all fall back to the promotion default picture.
							if ("".equals(itemProjectData.getProduct_image())) {
								imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
							} else {
								if (ImageManager.imageCache.containsKey(itemProjectData.getProduct_image())) {
									imageViewPhoto.setPadding(0, 0, 0, 0);
									if (null == ImageManager.imageCache.get(itemProjectData.getProduct_image())
											.getImageBitmap()) {
										imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
									} else {
										imageViewPhoto.setImageBitmap(ImageManager.imageCache.get(
												itemProjectData.getProduct_image()).getImageBitmap());
									}
								} else {// 下載圖片
									ImageManager imageManager = new ImageManager();
									imageManager.startImageManager(viewMenu, imageViewPhoto.getId(),
											itemProjectData.getProduct_image(), 0, 0, 0, 0, false);
								}
							}
						} else {
							imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
						}
						textViewContentTitle.setText(listCategorysData.get(intCategorys).getTitle());
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * Moves to the next higher category; does nothing when already at the last index or when the
	 * list is empty, because size() - 1 is then -1.
	 */
	private void last() {
		if (intCategorys < listCategorysData.size() - 1) {
			LinearLayout layoutLeft = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_left_arrow);
			LinearLayout layoutRight = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_right_arrow);
			ImageView imageViewPhoto = (ImageView) viewMenu.findViewById(R.id.menu_imageview_photo);
			ExpandableListView listViewText = (ExpandableListView) viewMenu
					.findViewById(R.id.menu_expandablelistview_textview);
			// Selecting a new category always resets the product selection to its first entry.
			intCategorys += 1;
			intProduct = 0;
			layoutRight.setVisibility(View.VISIBLE);
			layoutRight.setEnabled(true);
			layoutLeft.setVisibility(View.VISIBLE);
			layoutLeft.setEnabled(true);
			Adapter_Menu_ListView_TextView adapterTextView = new Adapter_Menu_ListView_TextView(mActivity,
					listCategorysData.get(intCategorys).getProjectData());
			listViewText.setAdapter(adapterTextView);
			// Expanding group 0 also fires the expand listener, which collapses the old intOpen
			// group and sets intOpen to 0.
			listViewText.expandGroup(0);
			if (0 < listCategorysData.get(intCategorys).getProjectData().size()) {
				Item_ProjectData itemProjectData = listCategorysData.get(intCategorys).getProjectData()
						.get(intProduct);
				// Here a non-empty image path is always passed to ImageManager rather than first
				// checked against the cache.
				if ("".equals(itemProjectData.getProduct_image())) {
					imageViewPhoto.setImageResource(R.drawable.promotion_default);
				} else {
					System.out.println(itemProjectData.getProduct_image() + "111");
					ImageManager imageManager = new ImageManager();

					imageManager.startImageManager(viewMenu, imageViewPhoto.getId(),
							itemProjectData.getProduct_image(), 0, 0, 0, 0, false);
				}
			} else {
				imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
			}
			// Reaching the last category hides the right arrow; with 3 categories this happens
			// when intCategorys becomes 2.
			if (intCategorys == listCategorysData.size() - 1) {
				layoutRight.setVisibility(View.GONE);
				layoutRight.setEnabled(false);
			}
			TextView textViewContentTitle = (TextView) viewMenu.findViewById(R.id.menu_textview_contenttitle);
			textViewContentTitle.setText(listCategorysData.get(intCategorys).getTitle());
		}
	}

	/**
	 * Mirror of last(): moves to the next lower category and only acts while intCategorys is above
	 * 0.
	 */
	private void next() {
		if (intCategorys > 0) {
			ImageView imageViewPhoto = (ImageView) viewMenu.findViewById(R.id.menu_imageview_photo);
			ExpandableListView listViewText = (ExpandableListView) viewMenu
					.findViewById(R.id.menu_expandablelistview_textview);
			LinearLayout layoutLeft = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_left_arrow);
			LinearLayout layoutRight = (LinearLayout) viewMenu.findViewById(R.id.menu_layout_right_arrow);
			intCategorys -= 1;
			intProduct = 0;
			layoutRight.setVisibility(View.VISIBLE);
			layoutRight.setEnabled(true);
			layoutLeft.setVisibility(View.VISIBLE);
			layoutLeft.setEnabled(true);
			Adapter_Menu_ListView_TextView adapterTextView = new Adapter_Menu_ListView_TextView(mActivity,
					listCategorysData.get(intCategorys).getProjectData());
			listViewText.setAdapter(adapterTextView);
			listViewText.expandGroup(0);
			if (0 < listCategorysData.get(intCategorys).getProjectData().size()) {
				Item_ProjectData itemProjectData = listCategorysData.get(intCategorys).getProjectData()
						.get(intProduct);
				if ("".equals(itemProjectData.getProduct_image())) {
					imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
				} else {
					System.out.println(itemProjectData.getProduct_image() + "555");
					if (ImageManager.imageCache.containsKey(itemProjectData.getProduct_image())) {
						if (null == ImageManager.imageCache.get(itemProjectData.getProduct_image()).getImageBitmap()) {
							imageViewPhoto.setBackgroundResource(R.drawable.product_default_image);
						} else {
							imageViewPhoto.setPadding(0, 0, 0, 0);
							imageViewPhoto.setBackgroundDrawable(new BitmapDrawable(ImageManager.imageCache.get(
									itemProjectData.getProduct_image()).getImageBitmap()));
						}
					} else {// 下載圖片
						ImageManager imageManager = new ImageManager();
						imageManager.startImageManager(viewMenu, imageViewPhoto.getId(),
								itemProjectData.getProduct_image(), 0, 0, 0, 0, false);
					}
				}
			} else {
				imageViewPhoto.setBackgroundResource(R.drawable.promotion_default);
			}
			// Reaching the first category hides the left arrow, matching the initial state set by
			// the handler.
			if (intCategorys == 0) {
				layoutLeft.setVisibility(View.GONE);
				layoutLeft.setEnabled(false);
			}
			TextView textViewContentTitle = (TextView) viewMenu.findViewById(R.id.menu_textview_contenttitle);
			textViewContentTitle.setText(listCategorysData.get(intCategorys).getTitle());
		}
	}

	/**
	 * Must run first in onCreate, because the listeners, the worker thread and the handler all use
	 * mActivity and these indexes.
	 */
	private void init() {
		intCategorys = 0;
		intProduct = 0;
		intOpen = 0;
		mActivity = this;
	}

	/**
	 * The back key is always consumed here: it asks for confirmation and only the positive button
	 * finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean boo = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String appName = getResources().getString(R.string.app_name);
			DialogInterface.OnClickListener positiveButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.finish();
				}
			};
			DialogInterface.OnClickListener negativeButtonlistener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			// The question includes the app name from resources; the final false is passed through
			// to CreateDialog unchanged.
			CreateDialog.getAlertTwoButtonDialog(mActivity, "確定離開" + appName + "？", null,
					"確定", "取消", positiveButtonlistener, negativeButtonlistener, false).show();
			break;
		default:
			// Any other key keeps the default Activity handling and its return value.
			boo = super.onKeyDown(keyCode, event);
			break;
		}
		return boo;
	}
}
