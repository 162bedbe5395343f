/*
 * Robolectric tests of the custom screen's steps around the cart, each on a new CustomFlow, which
 * reloads StaticData and clears LocalData. Check boxes are found by a "group,id" tag, and
 * LocalData's item map stores each chosen id with its group as the value, which the tests read to
 * check the choices. The area and choices made on the guide decide the comparison and paint ids.
 * From the paint page, a tap leads to the all-in hub or to the wall type preview, depending on the
 * items chosen. Further tests walk the hub's pages, play the paint movie through its controller
 * and use the activity's back and home buttons.
 */
package com.soldetro.demo.custom;

import android.media.MediaPlayer;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.soldetro.demo.LocalData;
import com.soldetro.demo.MediaControllerX;
import com.soldetro.demo.R;
import com.soldetro.demo.StaticData;
import com.soldetro.demo.Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {
	private CustomFlow flow;

	@Before
	public void start() {
		flow = new CustomFlow();
	}

	@Test
	public void guideAndSummaryLeadToThePaintPage() {
		// Setting the area text shows it in square_number straight away, before next is tapped.
		flow.typeArea("130");
		assertEquals("130", ((TextView) flow.view(R.id.square_number)).getText());
		for (String tag : new String[] { "1,2", "2,23", "2,21", "3,6", "4,9" }) {
			flow.check(tag);
		}
		flow.tap(R.id.next);
		flow.assertShows(GuideSummaryFragment.class);
		// The area reaches LocalData as a float once next leaves the guide.
		assertEquals(130f, LocalData.getInstance().getSquare(), 0);
		// by type, then id; type 4 left out; item 2 under its summary name
		assertEquals("背水面、石膏板、背水墙、环保型", ((TextView) flow.view(R.id.summary)).getText().toString());

		flow.tap(R.id.next);
		// The second next opens the paint page, and by then comparison 1 and paint 1 are stored
		// for these choices.
		flow.assertShows(AboutFragment.class);
		assertEquals(1, LocalData.getInstance().getComparisonId());
		assertEquals(1, LocalData.getInstance().getPaintId());

		// Flinging right steps back one page, while the back button on the summary returns to the
		// guide.
		flow.fling(0.4f, 0);
		flow.assertShows(GuideSummaryFragment.class);
		flow.tap(R.id.back);
		flow.assertShows(GuideFragment.class);
	}

	@Test
	public void emptyAreaShowsTheHintAndStays() {
		View hint = flow.view(R.id.no_square);
		flow.tap(R.id.next);
		flow.assertShows(GuideFragment.class);
		// The no_square hint shows when next is tapped without a usable area, and typing 8 hides
		// it before next is tapped again.
		assertEquals(View.VISIBLE, hint.getVisibility());
		flow.typeArea("8");
		assertEquals(View.INVISIBLE, hint.getVisibility());
		// a lone decimal point is no area either
		flow.typeArea(".");
		flow.tap(R.id.next);
		flow.assertShows(GuideFragment.class);
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void groupsThreeAndFourAreSingleChoice() {
		// Group 2 keeps both 21 and 22, while 6 replaces 5 in group 3 and 9 replaces 8 in group 4;
		// the replacement shows both in the item map and on the 3,5 box.
		flow.check("2,21");
		flow.check("2,22");
		flow.check("3,5");
		flow.check("3,6");
		flow.check("4,8");
		flow.check("4,9");
		SparseIntArray items = LocalData.getInstance().getItems();
		assertEquals(2, items.get(21));
		assertEquals(2, items.get(22));
		// The -1 default tells an absent id apart, since plain get gives 0 for one.
		assertEquals(-1, items.get(5, -1));
		assertEquals(3, items.get(6));
		assertEquals(-1, items.get(8, -1));
		assertFalse(((CheckBox) flow.pages.getCurrentView().findViewWithTag("3,5")).isChecked());
		// unchecking by hand takes the item out
		flow.check("4,9");
		// Tapping the checked 9 again leaves group 4 empty.
		assertEquals(-1, items.get(9, -1));
	}

	@Test
	public void comparisonMatchesItsComposesOrFallsBackToSeven() {
		StaticData data = StaticData.getInstance();
		// Ids 5 alone or 9 alone give the fallback 7, while 3, 5 and 8 together give comparison 4.
		assertEquals(7, data.getComparisonId(items(5)));
		assertEquals(7, data.getComparisonId(items(9)));
		assertEquals(4, data.getComparisonId(items(3, 5, 8)));
		// the first comparison whose composes are all chosen wins
		assertEquals(1, data.getComparisonId(items(1, 2, 5, 6)));
	}

	/**
	 * Every id goes in with group 1, and the cases above pass with that value.
	 */
	private static SparseIntArray items(int... ids) {
		SparseIntArray items = new SparseIntArray();
		for (int id : ids) {
			items.put(id, 1);
		}
		return items;
	}

	@Test
	public void paintPageShowsThePaintAndPlaysItsMovie() {
		// Items 1 and 5 give paint 2, whose page shows its background and the roller and spray
		// bucket counts for 130; the video already points at movie2, named by its raw resource id
		// at the end of the URI.
		flow.toPaintPage("130", "1,1", "3,5");
		assertEquals(2, LocalData.getInstance().getPaintId());
		flow.assertImage(R.id.bg, R.drawable.about_paint2);
		assertEquals("用量：辊涂(7桶)；喷涂(9桶)", ((TextView) flow.view(R.id.info)).getText().toString());

		VideoView video = (VideoView) flow.view(R.id.videoView);
		ShadowVideoView shadowVideo = shadowOf(video);
		assertTrue(shadowVideo.getVideoURIString().endsWith("/" + R.raw.movie2));
		// The movie tap shows the VideoView and starts it, and Robolectric's shadow reports it as
		// playing.
		flow.tap(R.id.movie);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertTrue(video.isPlaying());

		// Standing for the device: its surface came up, so VideoView opened the movie with a player
		// and attached its controller, and the 320 x 180 video was prepared.
		MediaPlayer player = new MediaPlayer();
		ReflectionHelpers.setField(shadowOf(player), "videoWidth", 320);
		ReflectionHelpers.setField(shadowOf(player), "videoHeight", 180);
		ReflectionHelpers.setField(video, "mMediaPlayer", player);
		ReflectionHelpers.callInstanceMethod(video, "attachMediaController");
		shadowVideo.getOnPreparedListener().onPrepared(player);

		// The controller's buttons are found by view ids 1 and 2; the asserts below show that 2
		// toggles full screen and 1 closes the movie.
		MediaControllerX controller = ReflectionHelpers.getField(flow.fragment(AboutFragment.class), "mMediaController");
		View fullScreen = controller.findViewById(2);
		// Full screen hides the navigation bar and the global navigation fragment, and a second
		// click brings the bar back; Touch.idle(100) runs the posted changes before they are read.
		fullScreen.performClick();
		Touch.idle(100);
		assertEquals(View.INVISIBLE, flow.activity.findViewById(R.id.navigation_bar).getVisibility());
		assertTrue(flow.activity.getFragmentManager().findFragmentById(R.id.global_navigate_fragment).isHidden());
		fullScreen.performClick();
		Touch.idle(100);
		assertEquals(View.VISIBLE, flow.activity.findViewById(R.id.navigation_bar).getVisibility());

		// Closing hides and stops the video but leaves the paint page in place.
		controller.findViewById(1).performClick();
		assertEquals(View.INVISIBLE, video.getVisibility());
		assertFalse(video.isPlaying());
		flow.assertShows(AboutFragment.class);
	}

	@Test
	public void paintPageGoesOnByWhatWasChosen() {
		// Item 1 alone leads from the paint page to the hub. Picking paint 7 there stores paint id
		// 7 and shows a page whose movie button is not clickable, and a tap on that page goes on
		// to the cart.
		flow.toPaintPage("100", "1,1");
		flow.tapPage();
		flow.assertShows(AllInFragment.class);

		flow.tap(R.id.paint);
		flow.tap(R.id.paint7);
		flow.assertShows(AboutFragment.class);
		assertEquals(7, LocalData.getInstance().getPaintId());
		flow.assertImage(R.id.bg, R.drawable.about_paint7);
		assertFalse(flow.view(R.id.movie).isClickable());
		flow.tapPage();
		flow.assertShows(CartFragment.class);
		// back over the paint page and the picker, to the hub
		flow.fling(0.4f, 0);
		flow.assertShows(AllInFragment.class);
	}

	@Test
	public void wallTypesWalkThePreviewThenPickerAndSolution() {
		// Items 24 and 22 lead to the wall type preview. It starts on child 1 and a tap moves to
		// child 3; a fling right goes back and a fling left goes forward again, and a tap on the
		// last child opens the wall type page.
		flow.toPaintPage("100", "2,24", "2,22");
		flow.tapPage();
		flow.assertShows(WallTypePreviewFragment.class);
		android.widget.ViewAnimator preview = (android.widget.ViewAnimator) flow.view(R.id.walltype_preview_viewAnimator);
		assertEquals(1, preview.getDisplayedChild());
		flow.tapPage();
		assertEquals(3, preview.getDisplayedChild());
		flow.fling(0.4f, 0);
		assertEquals(1, preview.getDisplayedChild());
		flow.fling(-0.4f, 0);
		flow.tapPage();
		flow.assertShows(WallTypeFragment.class);

		// Each pair is a wall type button and the background its detail page must show; the
		// drywall detail is left by a tap and the others by a fling down.
		int[][] details = { { R.id.drywall, R.drawable.walltype_dry }, { R.id.concrete, R.drawable.walltype_concrete },
				{ R.id.backwater, R.drawable.walltype_backwater }, { R.id.plaster, R.drawable.walltype_plaster } };
		for (int[] detail : details) {
			flow.tap(detail[0]);
			flow.assertShows(WallTypeDetailFragment.class);
			flow.assertImage(R.id.bg, detail[1]);
			if (detail[0] == R.id.drywall) {
				flow.tapPage();
			} else {
				flow.fling(0, 0.4f);
			}
			flow.assertShows(WallTypeFragment.class);
		}

		// Next on the wall type page opens the solution page with solution7, and a tap there goes
		// to the hub.
		flow.tap(R.id.next);
		flow.assertShows(SolutionFragment.class);
		flow.assertImage(R.id.bg, R.drawable.solution7);
		flow.tapPage();
		flow.assertShows(AllInFragment.class);
	}

	@Test
	public void previewFlungBackOnItsFirstTypeReturnsToThePaintPage() {
		// With item 25 alone the preview starts on child 4, and flinging right on it returns to
		// the paint page.
		flow.toPaintPage("100", "2,25");
		flow.tapPage();
		assertEquals(4, ((android.widget.ViewAnimator) flow.view(R.id.walltype_preview_viewAnimator)).getDisplayedChild());
		flow.fling(0.4f, 0);
		flow.assertShows(AboutFragment.class);
	}

	@Test
	public void allInHubOpensItsPages() {
		// Item 6 alone leads to the hub, which shows its slogan.
		flow.toPaintPage("100", "3,6");
		flow.tapPage();
		flow.assertShows(AllInFragment.class);
		assertEquals("净味环保，呵护家人", ((TextView) flow.view(R.id.slogan)).getText().toString());

		flow.tap(R.id.paint);
		flow.assertShows(AllInPaintFragment.class);
		// Each pair is a paint button and the paint id it must store. Flinging right on the paint
		// page returns to the picker, and a fling down leaves the picker for the hub.
		int[][] paints = { { R.id.paint1, 1 }, { R.id.paint2, 2 }, { R.id.paint3, 3 }, { R.id.paint6, 6 } };
		for (int[] paint : paints) {
			flow.tap(paint[0]);
			flow.assertShows(AboutFragment.class);
			assertEquals(paint[1], LocalData.getInstance().getPaintId());
			flow.fling(0.4f, 0);
			flow.assertShows(AllInPaintFragment.class);
		}
		flow.fling(0, 0.4f);
		flow.assertShows(AllInFragment.class);

		flow.tap(R.id.wall);
		// Each pair is a wall problem button and its solution background; a tap on the solution
		// page goes back to the wall page.
		int[][] problems = { { R.id.powder, R.drawable.allin_wall_powder }, { R.id.strip, R.drawable.allin_wall_strip },
				{ R.id.crack, R.drawable.allin_wall_crack }, { R.id.leak, R.drawable.allin_wall_leak } };
		for (int[] problem : problems) {
			flow.tap(problem[0]);
			flow.assertShows(AllInWallSolutionFragment.class);
			flow.assertImage(R.id.bg, problem[1]);
			flow.tapPage();
			flow.assertShows(AllInWallFragment.class);
		}
		flow.tap(R.id.back);
		flow.assertShows(AllInFragment.class);

		flow.tap(R.id.film);
		flow.assertShows(AllInFilmFragment.class);
		// A tap on the film page returns to the hub, where the tool button is then found, and a
		// fling down leaves the tool page.
		flow.tapPage();
		flow.tap(R.id.tool);
		flow.assertShows(AllInToolFragment.class);
		flow.fling(0, 0.4f);
		flow.assertShows(AllInFragment.class);

		flow.tap(R.id.next);
		flow.assertShows(CartFragment.class);
	}

	@Test
	public void screenControls() {
		flow.toPaintPage("100", "3,6");
		flow.tapPage();
		// The activity's back button, which sits outside the page, goes from the hub straight to
		// the guide and is hidden there.
		Touch.tap(flow.activity, flow.activity.findViewById(R.id.back));
		flow.assertShows(GuideFragment.class);
		assertEquals(View.INVISIBLE, flow.activity.findViewById(R.id.back).getVisibility());
		// the stack was reset: the summary's back has nothing more to pop
		flow.tap(R.id.next);
		flow.tap(R.id.back);
		flow.assertShows(GuideFragment.class);
		// The choice of item 6 survives the trip back as the first key of the item map.
		assertEquals(6, LocalData.getInstance().getItems().keyAt(0));

		Touch.tap(flow.activity, flow.activity.findViewById(R.id.home));
		assertTrue(flow.activity.isFinishing());
		// Running the lifecycle to destroy after home clears LocalData: no items are left and the
		// paint id is back to -1.
		flow.controller.pause().stop().destroy();
		assertEquals(0, LocalData.getInstance().getItems().size());
		assertEquals(-1, LocalData.getInstance().getPaintId());
	}
}
