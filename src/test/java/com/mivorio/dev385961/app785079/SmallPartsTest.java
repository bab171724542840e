/*
 * Checks small helpers in isolation: the item store pool and its fixed-size stores, how each
 * interstitial display timing decides when a queued action runs, the audio state receiver, a
 * slide-in panel, the layout that records texture limits, and the Glide and flag helpers. Several
 * keep their state in static fields such as AdHelper.interstitialShowing,
 * InterstitialHelperBase.currentAudio and TextureLimits, so a test that sets one clears it where
 * later checks read it.
 */
package com.mivorio.dev385961.app785079;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.mivorio.dev385961.app785079.standin.StandInInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {
	@Test
	public void poolHandsOutRecyclesAndGrowsInBlocks() {
		// The same position gets the same store back, and different positions get different ones.
		ItemStorePool direct = new ItemStorePool(10, 10, 4);
		direct.ensureCapacity(5, 5);
		BoundedItemStore first = direct.get(0);
		assertSame(first, direct.get(0));
		assertNotSame(first, direct.get(1));
		first.set(3, new Item());
		first.set(4, new Item());
		// The store holds four slots, 0 to 3, so the set at 4 is dropped and the printout ends at
		// slot 3.
		assertTrue(first.toString().endsWith(", 2:null, 3:" + first.get(3) + "}"));

		// With capacity asked for 100 positions, positions ten apart share one store, and handing
		// it to the other position clears it: the item set through 3 is gone once 13 asks.
		ItemStorePool shared = new ItemStorePool(5, 10, 4);
		shared.ensureCapacity(5, 100);
		BoundedItemStore three = shared.get(3);
		three.set(0, new Item());
		assertSame(three, shared.get(13));
		assertNull(three.get(0));

		// After ensureCapacity(25, 100), 13 keeps its store and item while 23 gets a store of its
		// own, yet 3 and 33 still share one.
		shared.ensureCapacity(25, 100);
		BoundedItemStore thirteen = shared.get(13);
		assertSame(three, thirteen);
		BoundedItemStore twentyThree = shared.get(23);
		thirteen.set(0, new Item());
		assertNotSame(thirteen, twentyThree);
		assertSame(thirteen, shared.get(13));
		assertTrue(thirteen.get(0) != null);
		BoundedItemStore atThree = shared.get(3);
		assertSame(atThree, shared.get(33));
	}

	@Test
	public void boundedStoreSetsGetsComparesAndPrints() {
		Item item = new Item();
		BoundedItemStore a = new BoundedItemStore(3);
		BoundedItemStore b = new BoundedItemStore(3);
		assertNull(a.get(0));
		a.set(1, item);
		// Indexes at or past the size and below zero are dropped silently; toString prints slots
		// only up to the last one holding an item, so a size-3 store with only slot 1 set prints
		// {0:null, 1:…}.
		a.set(3, item);
		a.set(-1, item);
		assertSame(item, a.get(1));
		assertNull(a.get(2));
		assertEquals(BoundedItemStore.class.getName() + "{0:null, 1:" + item + "}", a.toString());
		// Stores compare by their slot contents, and equal stores give equal hash codes.
		assertNotEquals(a, b);
		b.set(1, item);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		a.set(1, null);
		assertEquals(BoundedItemStore.class.getName() + "{0:null, 1:null}", a.toString());
	}

	@Test
	public void interstitialRunsTheActionWhenItsTimingSays() {
		final List<String> log = new ArrayList<>();
		// For each timing the action runs exactly once: before the ad shows for
		// RUN_BEFORE_SHOWING, otherwise while AdHelper.interstitialShowing is still true, on close
		// or, for RUN_ON_CLOSED_OR_FAILED, on failure; the flag is false again afterwards.
		for (DisplayTiming timing : DisplayTiming.values()) {
			StandInInterstitial ad = new StandInInterstitial(timing);
			ad.loadAd();
			log.clear();
			assertTrue(ad.show(new Runnable() {
				@Override
				public void run() {
					log.add(AdHelper.interstitialShowing ? "while shown" : "before shown");
				}
			}));
			if (timing == DisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
				ad.fail();
			} else {
				ad.close();
			}
			String expected = timing == DisplayTiming.RUN_BEFORE_SHOWING ? "before shown" : "while shown";
			assertEquals(timing.name(), List.of(expected), log);
			assertFalse(AdHelper.interstitialShowing);
		}

		// RUN_ON_CLOSED skips the action when the ad fails instead of closing.
		StandInInterstitial closedOnly = new StandInInterstitial(DisplayTiming.RUN_ON_CLOSED);
		closedOnly.loadAd();
		log.clear();
		closedOnly.show(() -> log.add("ran"));
		closedOnly.fail();
		assertTrue(log.isEmpty());

		// An ad that was never loaded makes show return false and runs the action at once.
		StandInInterstitial notLoaded = new StandInInterstitial(DisplayTiming.RUN_ON_CLOSED);
		assertFalse(notLoaded.show(() -> log.add("at once")));
		assertEquals(List.of("at once"), log);
	}

	/**
	 * Answers the given state for every string extra and the given item for every parcelable
	 * extra, whatever key the receiver asks for.
	 */
	private static Intent playerState(final String state, final AudioItem item) {
		return new Intent("") {
			@Override
			public String getStringExtra(String name) {
				return state;
			}

			@Override
			@SuppressWarnings("unchecked")
			public <T extends Parcelable> T getParcelableExtra(String name) {
				return (T) item;
			}
		};
	}

	@Test
	public void audioReceiverKeepsThePausedItemOnlyWhileAwaited() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		AudioItem first = new AudioItem("https://example.com/1.mp3", "One");
		// Only a Paused state while awaitingAudio is true records the item, and recording it
		// clears awaitingAudio, so a later pause of another item leaves the first in place;
		// currentAudio is static and is reset at the end.
		InterstitialHelperBase.awaitingAudio = true;
		receiver.onReceive(RuntimeEnvironment.getApplication(), playerState("Playing", first));
		assertNull(InterstitialHelperBase.currentAudio);
		receiver.onReceive(RuntimeEnvironment.getApplication(), playerState("Paused", first));
		assertSame(first, InterstitialHelperBase.currentAudio);
		assertFalse(InterstitialHelperBase.awaitingAudio);
		receiver.onReceive(RuntimeEnvironment.getApplication(), playerState("Paused", new AudioItem("b", "Two")));
		assertSame(first, InterstitialHelperBase.currentAudio);
		InterstitialHelperBase.currentAudio = null;
	}

	/**
	 * A panel whose enabled flag the test chooses, showing a platform layout with nothing to fill
	 * in.
	 */
	private static final class TestPanel extends SlideInPanel {
		final boolean enabled;

		TestPanel(boolean enabled) {
			this.enabled = enabled;
		}

		@Override
		protected boolean isEnabled() {
			return enabled;
		}

		@Override
		protected int getLayoutId() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected boolean fillView(Activity activity, View popup) {
			return true;
		}
	}

	@Test
	public void panelIsAddedAndSlidesOutAfterTwentySeconds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// For both positions the panel becomes the container's first child, stays visible with no
		// animation through 19 s, and by 20.6 s has run one animation and is gone.
		for (AdDisplay.AdPosition position : new AdDisplay.AdPosition[] { AdDisplay.AdPosition.DOWN, AdDisplay.AdPosition.UP }) {
			FrameLayout widgets = new FrameLayout(activity);
			assertTrue(new TestPanel(true).show(activity, widgets, position));
			View panel = widgets.getChildAt(0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
			assertTrue(shadowOf(panel).getAnimations().isEmpty());
			assertEquals(View.VISIBLE, panel.getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			assertEquals(1, shadowOf(panel).getAnimations().size());
			assertEquals(View.GONE, panel.getVisibility());
		}
		FrameLayout widgets = new FrameLayout(activity);
		// A disabled panel makes show return false and adds nothing to the container.
		assertFalse(new TestPanel(false).show(activity, widgets, AdDisplay.AdPosition.DOWN));
		assertEquals(0, widgets.getChildCount());
	}

	@Test
	public void layoutRecordsTextureLimitsOnHardwareDraw() {
		MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
		// A canvas claiming hardware acceleration with 4096 by 2048 bitmap limits; drawing once
		// copies them into TextureLimits and leaves the layout marked as not drawing.
		layout.onDraw(new Canvas() {
			@Override
			public boolean isHardwareAccelerated() {
				return true;
			}

			@Override
			public int getMaximumBitmapWidth() {
				return 4096;
			}

			@Override
			public int getMaximumBitmapHeight() {
				return 2048;
			}
		});
		assertEquals(4096, TextureLimits.maxWidth);
		assertEquals(2048, TextureLimits.maxHeight);
		assertTrue(layout.willNotDraw());
	}

	@Test
	public void glideFlagsAndSharedInstance() throws ReflectiveOperationException {
		GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
		new GlideConfiguration().applyOptions(RuntimeEnvironment.getApplication(), builder);
		// Reflection reads GlideBuilder's private decodeFormat field to see the format that
		// applyOptions set.
		Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
		assertTrue(FlagChecks.hasFlag(12));
		assertFalse(FlagChecks.hasFlag(4));
		assertSame(SharedInstances.Holder.INSTANCE, SharedInstances.Holder.INSTANCE);
	}
}
