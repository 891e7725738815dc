/*
 * Checks the menu screen in both modes that ap.properties selects, and the product explanation
 * screen, against a fresh server per test. In mode 1 an expandable list of categories drives a
 * list of products in sort order, and tapping a product starts Activity_Menu_Explain with its
 * serial. In mode 2, chosen by switching the default locale, one category shows at a time with its
 * photo, and arrow buttons step between categories, each hidden at its end. titles builds each row
 * through the list's adapter and reads its visible texts with Host.texts.
 */
package com.talrevex.loyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.talrevex.dozo.R;
import com.talrevex.server.LoyaltyServer;

/** The menu (mode 1 of ap.properties, and mode 2) and a product's explanation. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private LoyaltyServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		Host.device();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds every row with a null convert view, so rows are read even when not on screen; for an
	 * expandable list these are the rows it shows, the group rows unless a group is expanded.
	 */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			out.add(Host.texts(adapter.getView(i, null, list)));
		return out;
	}

	@Test
	public void categoriesAndTheirProductsInSortOrderAndAProductOpensItsExplanation() throws Exception {
		Activity_Menu menu = Robolectric.buildActivity(Activity_Menu.class).setup().get();
		ExpandableListView categories = (ExpandableListView) menu.findViewById(R.id.menu_exlistview_class);
		ListView products = (ListView) menu.findViewById(R.id.menu_listView_subclass);
		Host.waitFor(() -> products.getAdapter() != null);
		assertEquals(Arrays.asList("咖啡", "甜點"), titles(categories));
		assertEquals(Arrays.asList("本月精選豆", "拿鐵", "美式咖啡"), titles(products));

		// Clicking category position 1 must refill the product list with that category's products.
		categories.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("起司蛋糕"), titles(products));
		// The first product row must start the explanation screen with the product's serial as
		// "product_sn".
		shadowOf(products).performItemClick(0);
		Intent explain = shadowOf(menu).getNextStartedActivity();
		assertEquals(Activity_Menu_Explain.class.getName(), explain.getComponent().getClassName());
		assertEquals("201", explain.getStringExtra("product_sn"));
	}

	@Test
	public void mode2ShowsOneCategoryWithItsPhotoAndTheArrowsMoveBetweenCategories() throws Exception {
		Locale locale = Locale.getDefault();
		// Locale "zz" selects the properties file with MenuMode 2; the finally block restores the
		// default for later tests.
		Locale.setDefault(new Locale("zz")); // ap_zz.properties: MenuMode 2
		try {
			Activity_Menu menu = Robolectric.buildActivity(Activity_Menu.class).setup().get();
			TextView category = (TextView) menu.findViewById(R.id.menu_textview_contenttitle);
			ExpandableListView products = (ExpandableListView) menu.findViewById(R.id.menu_expandablelistview_textview);
			ImageView photo = (ImageView) menu.findViewById(R.id.menu_imageview_photo);
			Host.waitFor(() -> products.getAdapter() != null);
			assertEquals("咖啡", category.getText().toString());
			assertEquals(Arrays.asList("本月精選豆", "拿鐵", "美式咖啡"), titles(products));
			// A product with no photo keeps the default drawable resource.
			assertEquals(R.drawable.promotion_default, shadowOf(photo.getBackground()).getCreatedFromResId()); // 本月精選豆 has no photo
			assertEquals(View.GONE, menu.findViewById(R.id.menu_layout_left_arrow).getVisibility());

			menu.findViewById(R.id.menu_button_right_arrow).performClick();
			assertEquals("甜點", category.getText().toString());
			assertEquals(Arrays.asList("起司蛋糕"), titles(products));
			// A created-from resource id of -1 means the background did not come from a resource,
			// i.e. the photo was downloaded; the wait covers the download.
			Host.waitFor(() -> photo.getBackground() != null && shadowOf(photo.getBackground()).getCreatedFromResId() == -1); // downloaded
			assertEquals(View.GONE, menu.findViewById(R.id.menu_layout_right_arrow).getVisibility());
			menu.findViewById(R.id.menu_button_left_arrow).performClick();
			assertEquals("咖啡", category.getText().toString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theExplanationShowsTheProduct() throws Exception {
		// The screen loads the product with serial "102" and fills its title and text once the
		// answer arrives.
		Activity_Menu_Explain explain = Robolectric.buildActivity(Activity_Menu_Explain.class,
				new Intent().putExtra("product_sn", "102")).setup().get();
		TextView title = (TextView) explain.findViewById(R.id.menu_explain_textview_contexttitle);
		Host.waitFor(() -> title.getText().length() > 0);
		assertEquals("拿鐵", title.getText().toString());
		assertEquals("香濃牛奶與濃縮咖啡。", ((TextView) explain.findViewById(R.id.menu_explain_textview)).getText().toString());
	}
}
