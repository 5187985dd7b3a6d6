/*
 * Inflates a BeatButton from its layout and checks that it takes its off and on images from there.
 * It also checks that onDraw draws the label Hit at 10 dp, with x at half of the 100-pixel width.
 */
package evdaVio.corp.com.mybeatcreator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

@RunWith(RobolectricTestRunner.class)
public class BeatButtonTest {

	@Test
	public void inflatedButtonTakesItsImagesLabelAndTextSize() {
		Context context = RuntimeEnvironment.getApplication();
		BeatButton button = (BeatButton) LayoutInflater.from(context).inflate(R.layout.beat_button, null);
		assertEquals(R.drawable.pad_off, button.getOffResourceID());
		assertEquals(R.drawable.pad_on, button.getOnResourceID());

		button.layout(0, 0, 100, 80);
		Canvas canvas = new Canvas();
		button.onDraw(canvas);
		TextHistoryEvent label = shadowOf(canvas).getDrawnTextEvent(0);
		assertEquals("Hit", label.text);
		// densityDpi / 160 is pixels per dp, so 10 dp is 10 px at 160 dpi and 20 px at 320 dpi.
		float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
		assertEquals(10 * density, label.paint.getTextSize(), 0.01f);
		assertEquals(50, label.x, 0.01f);
		assertEquals(45, label.y, 0.01f);
	}
}
