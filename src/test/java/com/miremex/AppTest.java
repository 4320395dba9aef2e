/*
 * Drives the app under Robolectric against StubServer, a local HTTP server that is started before
 * and stopped after every test on the port named in R.string.server_url. Popup, button and
 * detail-screen tests work on a plain Activity. List tests launch MainActivity and poll with
 * waitFor until background loads have reached the main looper. Detail tests go through the intents
 * the app itself builds, via UIHelper and the info menu popup, and read the results from
 * Robolectric shadows: started intents, latest popups, dialogs and toasts. Tests that stop the
 * server first check the failure paths.
 */
package com.miremex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.miremex.legohaitaogonglve.android.R;
import com.miremex.library.UserDataUtil;
import com.miremex.library.model.*;
import com.miremex.library.widget.MyListView;
import com.miremex.stub.StubServer;
import com.miremex.ui.MainActivity;
import com.miremex.ui.info_detail.InfoDetailBaseActivity;
import com.miremex.ui.main_fragment_pages.MainRecommendFragment;
import com.miremex.ui.quan.QuanDetailActivity;
import com.miremex.util.UIHelper;
import com.miremex.view.button.*;
import com.miremex.view.pop_window.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String TITLE = "乐高10243巴黎餐厅 史低";
	/**
	 * JUnit makes a new instance, and so a new Activity, for each test. Its window alpha is what
	 * the popup tests read, and its string resource gives the server port.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void startServer() throws Exception {
		// StubServer.start returns at once if a server is already running, and each real start
		// builds a fresh collect set, so no test sees another's collects.
		StubServer.start(Uri.parse(activity.getString(R.string.server_url)).getPort());
	}

	@After
	public void stopServer() {
		// stop does nothing when the server is already down, so tests that stop it early still
		// pass through here.
		StubServer.stop();
	}

	/**
	 * Checks the condition before each round and polls for up to ten seconds. Every round idles
	 * the main looper so results posted from background threads are delivered, then sleeps 10 ms.
	 * Once the deadline passes with the condition still false, the assertion fails with "timed
	 * out".
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private float alpha() {
		// The dim level that popups set on the host window: 0.5 while dimmed and 1 otherwise in
		// these tests.
		return activity.getWindow().getAttributes().alpha;
	}

	@Test
	public void buyiconPopDimsTheWindowUntilTheMenuKeyClosesIt() {
		BuyiconPop pop = new BuyiconPop(activity);
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		assertEquals(0.5f, alpha(), 0);
		// A MENU key press on the popup content is what closes it, and closing must also restore
		// full alpha.
		pop.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(pop.isShowing());
		assertEquals(1f, alpha(), 0);
	}

	@Test
	public void popHintViewDimsTheWindowUntilATouch() {
		PopHintView pop = PopHintView.newInstance(activity, activity.findViewById(android.R.id.content),
				R.drawable.miremex_blank);
		pop.show();
		assertEquals(0.5f, alpha(), 0);
		// Action 0 is ACTION_DOWN at (1, 1); any touch on the popup root is enough to dismiss it.
		pop.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertFalse(pop.isShowing());
		assertEquals(1f, alpha(), 0);
	}

	@Test
	public void buttonsDarkenWhilePressed() {
		AttributeSet none = Robolectric.buildAttributeSet().build();
		NeosButtonFlatRemote remote = new NeosButtonFlatRemote(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.background, "@drawable/tagview_selected_true").build());
		// The background named in the layout attribute must be the one actually loaded.
		assertEquals(R.drawable.tagview_selected_true, shadowOf(remote.getBackground()).getCreatedFromResId());
		// Each of the three buttons must get a colour filter while pressed and lose it on release.
		for (View button : new View[] { new NeosButtonFlatLocal(activity, none), remote,
				new NeosImageButton(activity, none) }) {
			button.setPressed(true);
			assertNotNull(colorFilter(button));
			button.setPressed(false);
			assertNull(colorFilter(button));
		}
		// A disabled remote button stays darkened even when it is not pressed.
		remote.setEnabled(false);
		assertNotNull(colorFilter(remote));
	}

	/**
	 * ImageViews are checked on their image, and other buttons on their background drawable, which
	 * must not be null.
	 */
	private static Object colorFilter(View button) {
		return button instanceof ImageView ? ((ImageView) button).getColorFilter()
				: button.getBackground().getColorFilter();
	}

	@Test
	public void roundButtonTakesItsLayoutTextAndSwitchesStyles() {
		RoundButton tag = new RoundButton(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.text, "城市").addAttribute(android.R.attr.textSize, "20px").build());
		assertEquals("城市", tag.getText().toString());
		// The px unit is not scaled, so "20px" gives a text size of exactly 20.
		assertEquals(20f, tag.getTextSize(), 0);
		assertEquals(Color.WHITE, tag.getCurrentTextColor());
		tag.setDarkStyle();
		assertEquals(Color.GRAY, tag.getCurrentTextColor());
		tag.setTagText("机械组");
		assertEquals("机械组", tag.getText().toString());
	}

	/**
	 * Header and footer rows give null items and are skipped. Coupon rows add their string gift
	 * IDs and info rows add their integer info IDs; any other item type throws ClassCastException.
	 */
	private static List<Object> ids(MyListView list) {
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item != null) {
				ids.add(item instanceof QuanModel ? ((QuanModel) item).getGiftID() : ((InfoListModel) item).getInfoID());
			}
		}
		return ids;
	}

	static MainActivity openMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the first load of both lists: 13 recommend items, which are the hot items plus
		// the first page, and 10 coupons.
		waitFor(() -> ids(main.findViewById(R.id.listview_haitao)).size() == 13
				&& ids(main.findViewById(R.id.listview_quan)).size() == 10);
		return main;
	}

	@Test
	public void startShowsTheRecommendPageAndTheCouponTabTheCoupons() throws Exception {
		MainActivity main = openMain();
		MyListView quan = main.findViewById(R.id.listview_quan);
		assertFalse(quan.isShown());
		main.findViewById(R.id.tab_quan).performClick();
		// Runs the tab switch, which is posted to the main looper, before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(quan.isShown());
		assertFalse(main.findViewById(R.id.listview_haitao).isShown());
		assertEquals("q1", ids(quan).get(0));
	}

	@Test
	public void refreshPutsTheHotItemsAtTheHeadAndLoadMoreAppendsUntilAShortPage() throws Exception {
		MyListView recommend = openMain().findViewById(R.id.listview_haitao);
		// The three hot items lead, newest first, and the first page of ten follows in order.
		assertEquals(Arrays.asList(23, 22, 21, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), ids(recommend));
		// Selecting two rows from the end triggers load more. The second page holds only 3 items,
		// fewer than the first page's 10, so the footer switches to the no-more message.
		recommend.setSelection(recommend.getCount() - 2);
		waitFor(() -> ids(recommend).size() == 16);
		assertEquals(Arrays.asList(11, 12, 13), ids(recommend).subList(13, 16));
		assertEquals("没有更多了", ((TextView) recommend.getFootView()).getText().toString());
	}

	@Test
	public void rowTapsOpenTheirDetailScreens() throws Exception {
		MainActivity main = openMain();
		((MyListView) main.findViewById(R.id.listview_haitao)).performItemClick(null, 4, 0);
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(InfoDetailBaseActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("优惠详情", info.getStringExtra("header"));
		assertEquals(1, info.getIntExtra("infoID", 0));
		assertEquals("乐高60141警察局 直降200元", info.getStringExtra("title"));
		((MyListView) main.findViewById(R.id.listview_quan)).performItemClick(null, 2, 0);
		Intent quan = shadowOf(main).getNextStartedActivity();
		assertEquals(QuanDetailActivity.class.getName(), quan.getComponent().getClassName());
		assertEquals("q3", quan.getStringExtra("giftID"));
	}

	@Test
	public void promotionHeaderRotatesWhileStartedAndOpensItsPromotion() throws Exception {
		MainActivity main = openMain();
		MyListView recommend = main.findViewById(R.id.listview_haitao);
		View header = recommend.getChildAt(0);
		assertEquals("黑五乐高专场 八折起", text(header, R.id.row_title));
		// Five seconds of main-looper time advance the header rotation by one promotion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("巴黎餐厅 史低速抢", text(header, R.id.row_title));
		recommend.performItemClick(header, 0, 0);
		header.performClick();
		// getNextStartedActivity hands back the earliest intent not yet taken, which must be for
		// info 3.
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("infoID", 0));
		((MainRecommendFragment) main.getFragmentManager().getFragments().get(0)).removeHeadView();
		assertEquals(0, recommend.getHeaderViewsCount());
		// Once the header is removed, another five seconds leave its title unchanged, so rotation
		// has stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("巴黎餐厅 史低速抢", text(header, R.id.row_title));
	}

	@Test
	public void withTheServerDownARefreshFailsQuietlyAndATapToasts() throws Exception {
		// Stopping the server before MainActivity is built makes its first load fail.
		StubServer.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "加载失败,请下拉刷新重试".equals(ShadowToast.getTextOfLatestToast()));
		((MyListView) main.findViewById(R.id.listview_haitao)).performItemClick(null, 0, 0);
		// With nothing loaded, a row tap gives the network toast instead of opening a screen.
		assertEquals("网络不给力,请刷新重试", ShadowToast.getTextOfLatestToast());
	}

	private Activity openInfo() {
		// Builds the intent through UIHelper so the detail screen gets the same extras the app
		// sends, here for info 3.
		UIHelper.showInfoDetailBaseActivity(activity, "优惠详情", TITLE, 3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(InfoDetailBaseActivity.class, intent).setup().get();
	}

	private static PopupWindow tapMenu(Activity info, int entry) {
		info.findViewById(R.id.detail_menu).performClick();
		// Takes the most recent popup shown, which is the menu the click just opened.
		PopupWindow pop = shadowOf(info.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(entry).performClick();
		return pop;
	}

	@Test
	public void infoDetailShowsTheTitleAndLoadsThePage() {
		Activity info = openInfo();
		assertEquals("优惠详情", text(info.getWindow().getDecorView(), R.id.detail_header));
		assertEquals(TITLE, text(info.getWindow().getDecorView(), R.id.info_title));
		WebView page = info.findViewById(R.id.info_webview);
		// Only the end of the URL is checked, so any host passes.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/api/InfoPage?infoID=3"));
	}

	@Test
	public void shareSendsTheTitleThroughAChooserAndClosesThePopup() {
		Activity info = openInfo();
		PopupWindow pop = tapMenu(info, R.id.share_layout_pop_infodetail);
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(TITLE));
		assertFalse(pop.isShowing());
	}

	@Test
	public void aChosenTextSizeZoomsThisAndLaterPages() {
		Activity info = openInfo();
		tapMenu(info, R.id.setting_layout_pop_infodetail);
		// List position 3 must set a text zoom of 150 percent.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		assertEquals(150, ((WebView) info.findViewById(R.id.info_webview)).getSettings().getTextZoom());
		// A second detail screen opened afterwards also starts at 150, so the choice outlives the
		// page it was made on.
		WebView later = openInfo().findViewById(R.id.info_webview);
		assertEquals(150, later.getSettings().getTextZoom());
	}

	@Test
	public void collectSignsInFirstThenTogglesTheStar() throws Exception {
		Activity info = openInfo();
		tapMenu(info, R.id.collect_layout_pop_infodetail);
		// Before login, tapping collect only opens a dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		UserDataUtil user = new UserDataUtil(info);
		user.login("lego");
		assertNotNull(new InfoDetailPop(info).getContentView());
		View pop = tapMenu(info, R.id.collect_layout_pop_infodetail).getContentView();
		View collect = pop.findViewById(R.id.collect_layout_pop_infodetail);
		assertFalse(collect.isEnabled());
		assertEquals(View.VISIBLE, pop.findViewById(R.id.progress_layout_pop_infodetail).getVisibility());
		// While the request runs, the entry is disabled and a progress view is shown. The entry is
		// enabled again once the reply is handled.
		waitFor(collect::isEnabled);
		assertEquals("已收藏", text(pop, R.id.collect_tv_pop_infodetail));
		assertEquals(info.getColor(R.color.orangecolor),
				((TextView) pop.findViewById(R.id.collect_tv_pop_infodetail)).getCurrentTextColor());
		// StubServer toggles the collect for each user and info pair, so this first call stars
		// info 3 and the next call unstars it.
		assertTrue(user.isInfoStarred(3));
		pop = tapMenu(info, R.id.collect_layout_pop_infodetail).getContentView();
		// The new popup shows the stored starred state before its own request returns.
		assertEquals("已收藏", text(pop, R.id.collect_tv_pop_infodetail));
		waitFor(pop.findViewById(R.id.collect_layout_pop_infodetail)::isEnabled);
		assertEquals("已取消收藏", text(pop, R.id.collect_tv_pop_infodetail));
		assertFalse(user.isInfoStarred(3));
	}

	@Test
	public void collectWithTheServerDownWarns() throws Exception {
		StubServer.stop();
		Activity info = openInfo();
		new UserDataUtil(info).login("lego");
		View collect = tapMenu(info, R.id.collect_layout_pop_infodetail).getContentView()
				.findViewById(R.id.collect_layout_pop_infodetail);
		waitFor(collect::isEnabled);
		// The failure message comes as a toast whose custom view is a TextView, not as plain toast
		// text.
		assertEquals("貌似网络不给力", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void couponDetailShowsTheCouponOrAMessage() throws Exception {
		Activity quan = Robolectric.buildActivity(QuanDetailActivity.class,
				new Intent().putExtra("giftID", "q2")).setup().get();
		// q2 must show its coupon title once it has loaded.
		waitFor(() -> "满199减30券".equals(text(quan.getWindow().getDecorView(), R.id.row_title)));
		// An ID with no coupon ends in a toast instead.
		Robolectric.buildActivity(QuanDetailActivity.class, new Intent().putExtra("giftID", "q99")).setup();
		waitFor(() -> "没有找到这张优惠券".equals(ShadowToast.getTextOfLatestToast()));
	}
}
