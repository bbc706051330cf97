/*
 * Shows a swipeable gallery of images in which the last page can be locked, and returns the
 * current unlocked image to the caller as an ACTION_SEND result. Unlocking goes through one of
 * three paths chosen by loaderMode: a rewarded promo, a share dialog or an offer dialog. onCreate
 * builds the PlusOneDialogHelper, restores state, builds the views, the +1 button and the pager,
 * then starts the unlock path. The adapter reports taps through onResult, which opens the unlock
 * path for a locked page, and onAccepted later unlocks every page. Mode values come from an enum
 * loaded by reflection and are mapped through ModeCases. The preferences "plusOneButtonPushed" and
 * "ar" record whether the +1 and rating prompts were completed.
 */
package com.raldazo.sunrise.skyline.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;
import com.caltalor.AdBase;
import com.caltalor.AdCounters;
import com.caltalor.ColorReader;
import com.caltalor.ConsentHelper;
import com.caltalor.EventDispatcher;
import com.caltalor.FlagStore;
import com.caltalor.ImagePagerAdapter;
import com.caltalor.IntCallback;
import com.caltalor.ListenerBase;
import com.caltalor.OfferDialog;
import com.caltalor.PackageLinks;
import com.caltalor.PlusOneDialogHelper;
import com.caltalor.RatingDialog;
import com.caltalor.ResultListener;
import com.caltalor.ServiceLauncher;
import com.caltalor.ShareDialog;
import com.caltalor.StateListener;
import com.caltalor.TargetAware;
import com.caltalor.cz;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the helper's state, pager scrolling, rating, +1 clicks,
 * button clicks, adapter taps, dispatcher results and consent changes.
 */
public class WallpaperGalleryActivity extends Activity implements StateListener, ViewPager.OnPageChangeListener,
		RatingDialog.RatingListener, PlusOneButton.OnPlusOneClickListener, View.OnClickListener, IntCallback,
		ResultListener, ConsentHelper.ConsentListener {

	/**
	 * Table read step by step by decodeString; entry 15 also seeds the share Uri prefix.
	 */
	private static final byte[] encodedBytes = { 55, 35, 100, 68, 6, -17, 7, -10, -13, -12, -61, 61, -20, 7, -11, -1,
			-10, -22, -5, -50, -18, -7 };

	private static int placeholder = 217;

	/** The mode enum is resolved by name at runtime. */
	private static final String MODE_CLASS = "com.caltalor.cz";

	/**
	 * True once the unlock path is ready; it picks the counter's denominator and turns on
	 * setShowAll, and it survives recreation through the saved Bundle.
	 */
	private boolean       loaded;
	private Button        helpButton;
	private PlusOneButton plusOneButton;
	private ViewPager     viewPager;
	private ImagePagerAdapter pagerAdapter;
	private TextView      pageCounter;
	private Button        shareButton;
	private FlagStore     flagChecker;
	private AdBase.PromoRewarded rewardedLoader;
	private OfferDialog   offerDialog;
	private ShareDialog shareDialog;

	private SharedPreferences  preferences;
	/**
	 * Parallel to resourceIds: index n says whether page n is locked.
	 */
	private List<Boolean>      pageLocked        = new ArrayList<Boolean>();
	private List<Integer>      resourceIds;
	private boolean            resultSet         = false;
	private PlusOneDialogHelper lifecycleController;
	/**
	 * Set by onAccepted and saved, so setupPager can reapply unlockAll after recreation.
	 */
	private boolean            unlocked;
	/**
	 * With its initial -3, onCreate takes the offer dialog branch and onResult shows offerDialog.
	 */
	private int                loaderMode        = -3;
	/**
	 * Makes the first page change preload the exit ad once per activity instance; it is not saved.
	 */
	private boolean            firstSelectionDone = false;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wallpaper_gallery);

		// Created first because the loaders and loadAdView reach the dispatcher and ad factory
		// through it.
		lifecycleController = new PlusOneDialogHelper(this, savedInstanceState);
		lifecycleController.setCallback(this);
		lifecycleController.addListener(this);
		lifecycleController.setFinishOnExit(true);
		lifecycleController.onCreate();

		// Both flags must be restored before setupPager, which reads them to set show-all and
		// unlock state.
		if (savedInstanceState != null && savedInstanceState.containsKey("unlocked")) {
			unlocked = savedInstanceState.getBoolean("unlocked");
		}

		if (savedInstanceState != null && savedInstanceState.containsKey("loaded")) {
			loaded = savedInstanceState.getBoolean("loaded");
		}

		flagChecker = new FlagStore(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		initViews();

		setupPlusOneButton();

		setupPager(loadResourceIds());

		// -2 uses the rewarded promo, -1 the share dialog and -3 the offer dialog; any other value
		// starts no unlock path.
		if (loaderMode == -2) {
			startRewardedLoader();
		}
		else if (loaderMode == -1) {
			startShareDialog();
		}
		else if (loaderMode == -3) {
			startOfferDialog();
		}
	}

	@Override public void onConsentChanged() {
		loadAdView();
	}

	private void initViews() {
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		// The resource flag picks a white pager background; otherwise it is black.
		if (getResources().getBoolean(R.bool.force_white_background)) {
			viewPager.setBackgroundColor(Color.WHITE);
		} else {
			viewPager.setBackgroundColor(Color.BLACK);
		}
		shareButton = (Button)findViewById(R.id.button_share);
		pageCounter = (TextView)findViewById(R.id.text_page_counter);

		helpButton = (Button)findViewById(R.id.button_help);
		TextView textView = (TextView)findViewById(R.id.helptext);

		helpButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		textView.setText(R.string.help_text_text);
	}

	/**
	 * Called only on consent change; it adds a banner from ad profile 2 into layout_ad, and any
	 * failure is swallowed, leaving the area empty.
	 */
	private void loadAdView() {
		RelativeLayout ad = (RelativeLayout) findViewById(R.id.layout_ad);
		try {
			AdBase.PromoBase bannerLoader = lifecycleController.getAdFactory().loadProfile(this, 2);

			bannerLoader.setListener(new ListenerBase() {
				@Override
				public void onReady(AdBase.PromoCore core) throws Exception {
					core.setHost(WallpaperGalleryActivity.this);
				}
			});

			AdBase.PromoView view = (AdBase.PromoView) bannerLoader.createPromo();
			ad.addView(view.createView(), view.createLayoutParams());
		}
		catch (Exception e) {
		}
	}

	private void setupPlusOneButton() {
		try {
			RelativeLayout container = (RelativeLayout)findViewById(R.id.button_container);

			plusOneButton = new PlusOneButton(this);
			plusOneButton.setAnnotation(0);

			// The request code comes from the "zt" mode, the same code onPlusOneClick uses, so its
			// result reaches case 1 of onActivityResult.
			plusOneButton.initialize(PackageLinks.getPackageLink(this), PlusOneDialogHelper.toRequestCode((Enum) modeConstant("zt")));
			plusOneButton.setSize(2);
			plusOneButton.setOnPlusOneClickListener(this);

			// Stays hidden once a completed +1 has been stored in preferences.
			plusOneButton.setVisibility((preferences.getBoolean("plusOneButtonPushed", false)) ? View.INVISIBLE : View.VISIBLE);

			container.addView(plusOneButton);
		}
		catch (Throwable thrown) {
			// modeConstant declares checked exceptions; rethrow passes them on unchanged without a
			// throws clause.
			throw rethrow(thrown);
		}
	}

	private List<Integer> loadResourceIds() {
		resourceIds = ColorReader.getBackgroundColors(this);

		// This evaluates to 0 for any size, for example 12 pages gives 0 * 12 / 100 = 0.
		int lockedCount = (resourceIds.size() * 0) / 100;

		// If flag 1 is unset, one page is locked: with 12 pages, indices 0–10 stay open and index
		// 11 is locked. An empty list leaves pageLocked empty.
		if (!flagChecker.isFlagSet(1)) {
			lockedCount = 1;
		}

		for (int n = 0; n < resourceIds.size(); n++) {
			if (n < (resourceIds.size() - lockedCount)) {
				pageLocked.add(n, false);
			}
			else {
				pageLocked.add(n, true);
			}
		}

		return resourceIds;
	}

	private void setupPager(List<Integer> resourceIds) {
		pagerAdapter = new ImagePagerAdapter(this, resourceIds, pageLocked, loaderMode);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setShowAll(loaded);

		if (unlocked) {
			pagerAdapter.unlockAll();
		}

		pagerAdapter.setListener(this);

		viewPager.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
		// The denominator is the full page count once loaded, and the adapter's unlocked count
		// before that.
		pageCounter.setText((pagerAdapter.getPosition() + 1) + "/" + (loaded ? resourceIds.size() : pagerAdapter.getUnlockedCount()));

		// The listener is attached after setCurrentItem(0), so that initial jump does not run
		// onPageSelected.
		viewPager.setOnPageChangeListener(this);
	}

	@Override public void onBackPressed() {
		lifecycleController.onBackPressed();
	}

	@Override protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		lifecycleController.handleIntent(newIntent);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			Enum mode = PlusOneDialogHelper.fromRequestCode(requestCode);

			// CASES is indexed by the enum ordinal; a mode missing from the table maps to 0 and
			// falls to default.
			switch (ModeCases.CASES[ordinalOf(mode)]) {
				case 1:
					// Case 1 stores the completed +1, closes the dialog and hides the button. Case
					// 2 does the same and then finishes the activity.
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("plusOneButtonPushed", true).apply();
					lifecycleController.dismissDialog();
					if (plusOneButton != null) {
						plusOneButton.setVisibility(View.INVISIBLE);
					}

					break;
				case 2:
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("plusOneButtonPushed", true).apply();
					lifecycleController.dismissDialog();
					if (plusOneButton != null) {
						plusOneButton.setVisibility(View.INVISIBLE);
					}

					finish();
					break;
				default:
					break;
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override public void onStateChanged(Enum mode) {
		try {
			switch (ModeCases.CASES[ordinalOf(mode)]) {
				case 3:
					// The rating dialog appears only until onRated has set "ar".
					if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ar", false)) {
						RatingDialog dialog = new RatingDialog(this);
						dialog.addListener(this);

						dialog.show();
					}
					break;
				default:
					break;
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// nothing
	}

	@Override public void onPageSelected(int position) {
		pagerAdapter.setPosition(position);
		// The adapter's position is updated first so it tracks the page being shown.
		pageCounter.setText((position + 1) + "/" + (loaded ? pageLocked.size() : pagerAdapter.getUnlockedCount()));

		// With 20 or more pages, reaching the middle page preloads the exit ad. For 25 pages
		// that is position 12.
		if (pageLocked.size() >= 20 && (pageLocked.size() / 2) == position) {
			lifecycleController.loadExitAd();
		}

		// Apart from the mid-page rule, the first page change in each instance also preloads the
		// exit ad.
		if (!firstSelectionDone) {
			lifecycleController.loadExitAd();
			firstSelectionDone = true;
		}
	}

	@Override public void onPageScrollStateChanged(int state) {
		// nothing
	}

	@Override public void onRated(Dialog dialog, RatingDialog.RatingOutcome outcome) {
		// "ar" is set for any outcome, so the prompt never returns; only GOOD opens the share
		// link.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ar", true).apply();

		if (outcome == RatingDialog.RatingOutcome.GOOD) {
			PackageLinks.share(this, 0);
		}
	}

	@Override public void onPlusOneClick(Intent intent) {
		try {
			startActivityForResult(intent, PlusOneDialogHelper.toRequestCode((Enum) modeConstant("zt")));
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("unlocked", unlocked);
		outState.putBoolean("loaded", loaded);
	}

	@Override protected void onDestroy() {
		lifecycleController.onDestroy();
		super.onDestroy();

		// resultSet is true only after onClick produced a share result. The service launch with
		// 30000 is then skipped if AdCounters reports the daily limit reached.
		if (resultSet) {
			if (!isDailyLimitReached()) {
				ServiceLauncher.launch(this, 30000, WallpaperGalleryActivity.class, false);
			}
		}
	}

	@Override public void onDeclined(int type, TargetAware poster) {
	}

	/**
	 * Reattaching the adapter makes it rebuild its pages after unlockAll. The jump uses the
	 * page count, which is one past the last index.
	 */
	@Override public void onAccepted(int type, TargetAware poster) {
		unlocked = true;
		pagerAdapter.unlockAll();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(pageLocked.size());
	}

	private boolean isDailyLimitReached() {
		return new AdCounters(this).isDailyLimitReached();
	}

	/**
	 * The +1 dialog is shown only while no completed +1 is stored.
	 */
	public void showPlusOneIfNeeded() {
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("plusOneButtonPushed", false)) {
			lifecycleController.showPlusOneDialog();
		}
	}

	@Override public void onClick(View v) {
		if (v.equals(shareButton)) {
			// A locked current page makes the share button do nothing.
			if (!pageLocked.get(viewPager.getCurrentItem())) {
				int resourceId = resourceIds.get(viewPager.getCurrentItem());

				String imageResourceName = getResources().getResourceEntryName(resourceId);

				// One table-derived seed is passed as all three decodeString arguments. The
				// decoded prefix, the package name, "/drawable/" and the image's entry name then
				// form the Uri.
				byte seed = (byte) (encodedBytes[15] + 1);
				Intent i = new Intent(Intent.ACTION_SEND, Uri.parse(decodeString(seed, seed, seed).intern() + getPackageName() + "/drawable/" + imageResourceName));

				// The intent becomes the activity result. The activity finishes at once only if +1
				// was already done; otherwise the +1 dialog comes first.
				setResult(RESULT_OK, i);
				resultSet = true;

				if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("plusOneButtonPushed", false)) {
					showPlusOneIfNeeded();
				}
				else {
					finish();
				}
			}
		}
		else if (v.equals(helpButton)) {
			PackageLinks.share(this, 0);
		}
	}

	@Override public void onResult(int result) {
		// result is a page index from the adapter; an unlocked page opens nothing.
		if (pageLocked.get(result)) {
			// The rewarded promo is shown only if it was built; a failed start leaves it null.
			if (loaderMode == -2 && rewardedLoader != null) {
				rewardedLoader.show(this);
			}

			if (loaderMode == -1) {
				shareDialog.show();
			}

			if (loaderMode == -3) {
				offerDialog.show();
			}
		}
	}

	private void startShareDialog() {
		shareDialog = new ShareDialog(this);

		shareDialog.setDispatcher(lifecycleController.getDispatcher());

		try {
			// The dialog and this activity share dispatcher channel 1. flagChecker listens there
			// too, so an acceptance can set the flags read by loadResourceIds.
			lifecycleController.getDispatcher().subscribe(shareDialog, 1);
			lifecycleController.getDispatcher().addListener(this, 1);
			lifecycleController.getDispatcher().addListener(flagChecker, 1);

			// loaded is set only after every subscription succeeds; on an exception it stays
			// unchanged and the counter keeps the unlocked count.
			loaded = true;
			pageCounter.setText((pagerAdapter.getPosition() + 1) + "/" + (loaded ? pageLocked.size() : pagerAdapter.getUnlockedCount()));
			pagerAdapter.setShowAll(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startRewardedLoader() {
		try {
			// Ad profile 4 gives a targeted builder; its target is the dispatcher, so the rewarded
			// result arrives on channel 1 with this activity and flagChecker.
			AdBase.PromoTargeted builder = (AdBase.PromoTargeted) lifecycleController.getAdFactory().loadProfile(this, 4);
			EventDispatcher dispatcher = lifecycleController.getDispatcher();

			builder.setTarget(dispatcher);

			rewardedLoader = builder.build();

			dispatcher.addListener(this, 1);
			dispatcher.subscribe((TargetAware) rewardedLoader, 1);
			dispatcher.addListener(flagChecker, 1);

			rewardedLoader.setListener(new ListenerBase() {
				@Override
				public void onReady(AdBase.PromoCore core) throws Exception {
					super.onReady(core);
					// loaded is set inside the callback, and the view updates are posted with
					// runOnUiThread because they must run on the UI thread.
					loaded = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pageCounter.setText((pagerAdapter.getPosition() + 1) + "/" + (loaded ? pageLocked.size() : pagerAdapter.getUnlockedCount()));
							pagerAdapter.setShowAll(true);
						}
					});
				}
			});

			rewardedLoader.onShown();
			rewardedLoader.load();
		}
		catch (Exception e) {
			// A failed load unlocks every page.
			if (pagerAdapter != null) {
				pagerAdapter.unlockAll();
			}
		}
	}

	private void startOfferDialog() {
		offerDialog = new OfferDialog(this);

		offerDialog.setDispatcher(lifecycleController.getDispatcher());

		try {
			lifecycleController.getDispatcher().subscribe(offerDialog, 1);
			lifecycleController.getDispatcher().addListener(this, 1);
			lifecycleController.getDispatcher().addListener(flagChecker, 1);

			loaded = true;

			pageCounter.setText((pagerAdapter.getPosition() + 1) + "/" + (loaded ? pageLocked.size() : pagerAdapter.getUnlockedCount()));
			pagerAdapter.setShowAll(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override protected void onResume() {
		super.onResume();

		lifecycleController.onResume();

		// Rebuilds the page views from the current lock and show-all state each time the activity
		// resumes.
		pagerAdapter.notifyDataSetChanged();
	}

	@Override protected void onPause() {
		super.onPause();

		lifecycleController.onPause();
	}

	/**
	 * Builds 19 - 3*lengthSeed bytes. The first is 97 - 3*valueSeed, and each next one adds
	 * table[index] + 7, with index starting at 4*offsetSeed + 4. For example lengthSeed 2 gives 13
	 * bytes and offsetSeed 2 starts reading at index 12. Each sum wraps to a byte.
	 */
	private static String decodeString(short lengthSeed, int valueSeed, int offsetSeed) {
		int pos = 0;
		byte[] table = encodedBytes;
		int length = 19 - lengthSeed * 3;
		int index = offsetSeed * 4 + 4;
		int value = 97 - valueSeed * 3;
		byte[] result = new byte[length];
		int last = length - 1;

		if (table == null) {
			index++;
			value = last + value + 7;
		}

		while (true) {
			result[pos] = (byte) value;
			if (pos == last) {
				// This String constructor uses each byte's low 8 bits as the char with high byte
				// 0, so values wrap into 0–255.
				return new String(result, 0);
			}
			pos++;
			byte step = table[index];
			index++;
			value = value + step + 7;
		}
	}

	/** Reads a constant of the mode enum by its name. */
	private static Object modeConstant(String name) throws Exception {
		// The field is static, so get(null) returns the enum constant; a missing class or name
		// throws a checked reflection exception.
		return Class.forName(MODE_CLASS).getField(name).get(null);
	}

	private static int ordinalOf(Object mode) throws Throwable {
		try {
			// Method.invoke wraps anything ordinal throws in InvocationTargetException; rethrowing
			// the cause passes on the real failure.
			return (Integer) Class.forName(MODE_CLASS).getMethod("ordinal").invoke(mode);
		}
		catch (Throwable e) {
			throw e.getCause();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the same Throwable is thrown unchanged. The RuntimeException
		// return type lets callers write "throw rethrow(...)" to end a branch.
		throw (T) thrown;
	}

	/** Maps mode ordinals to switch cases: "zt" = 1, "ob" = 2, "ag" = 3. */
	private static class ModeCases {
		/**
		 * Built on first access, during the first onActivityResult or onStateChanged; constants
		 * not named below stay 0.
		 */
		static final int[] CASES;

		static {
			try {
				Object[] values;
				try {
					values = (Object[]) Class.forName(MODE_CLASS).getMethod("values").invoke(null);
				}
				catch (Throwable e) {
					throw e.getCause();
				}

				CASES = new int[values.length];

				try {
					CASES[ordinalOf(modeConstant("zt"))] = 1;
				}
				catch (NoSuchFieldError ignored) {
				}

				try {
					CASES[ordinalOf(modeConstant("ob"))] = 2;
				}
				catch (NoSuchFieldError ignored) {
				}

				try {
					CASES[ordinalOf(modeConstant("ag"))] = 3;
				}
				catch (NoSuchFieldError ignored) {
				}
			}
			catch (Throwable thrown) {
				// An exception thrown from a static initializer, other than an Error, reaches
				// callers as ExceptionInInitializerError, and later uses of ModeCases fail.
				throw rethrow(thrown);
			}
		}
	}
}
