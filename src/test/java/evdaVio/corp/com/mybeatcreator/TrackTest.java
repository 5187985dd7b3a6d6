/*
 * Checks Track's decoding and mixing. It reads the mix Track writes to mergeFile2.wav, checks the
 * WAV header and compares the samples with the decoded cowbell sounds.
 */
package evdaVio.corp.com.mybeatcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private short[] sound(Track track, int resId) throws Exception {
		List<Short> list = track.createMusicArray(context.getResources().openRawResource(resId));
		short[] samples = new short[list.size()];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = list.get(i);
		}
		return samples;
	}

	/** The mix's samples, checked against its WAV header. */
	private short[] mergeFile() throws Exception {
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(context.getFilesDir(), "mergeFile2.wav").toPath()))
				.order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the file length minus 8, and the byte rate 88200 is 44100 two-byte
		// samples a second. Block align is 2, and the data size is everything after the 44-byte
		// header.
		assertEquals(wav.capacity() - 8, wav.getInt(4));
		assertEquals(88200, wav.getInt(28));
		assertEquals(2, wav.getShort(32));
		assertEquals(wav.capacity() - 44, wav.getInt(40));
		short[] samples = new short[(wav.capacity() - 44) / 2];
		wav.position(44);
		wav.asShortBuffer().get(samples);
		return samples;
	}

	/**
	 * Saturates a sum to the 16-bit range; for example 30000 + 10000 gives 32767.
	 */
	private static short clip(int sum) {
		return (short) Math.max(-32768, Math.min(32767, sum));
	}

	@Test
	public void mixSoundsPlacesEachSoundAtItsStepAndClipsOverlaps() throws Exception {
		Track track = new Track(context);
		short[] a = sound(track, R.raw.cowbell2);
		short[] b = sound(track, R.raw.cowbell3);

		track.setTrackTime(1000);
		// The sound-0 slot at step 2 adds nothing, step 8 gets both cowbells, and step 15 starts
		// near the end.
		track.mixSounds(new int[] { R.raw.cowbell2, 0, R.raw.cowbell2, R.raw.cowbell3, R.raw.cowbell3 },
				new int[] { 0, 2, 8, 8, 15 });

		short[] mix = mergeFile();
		assertEquals(44099, mix.length);
		// 1000 ms gives 44099 samples, so each step is 44099 / 16 = 2756 samples and step 8 starts
		// at sample 22048.
		int step = 44099 / 16;
		for (int i = 0; i < a.length; i++) {
			assertEquals(a[i], mix[i]);
			assertEquals(clip(a[i] + b[i]), mix[8 * step + i]);
		}
		assertEquals(b[a.length], mix[8 * step + a.length]);
		assertEquals(0, mix[8 * step - 1]);
		// The last step's sound is cut at the end of the track.
		assertEquals(b[44098 - 15 * step], mix[44098]);
	}

	@Test
	public void mixSoundSumsBothCowbellsOverTheLongerLength() throws Exception {
		Track track = new Track(context);
		short[] a = sound(track, R.raw.cowbell2);
		short[] b = sound(track, R.raw.cowbell3);

		// Mixes the two cowbells starting together, over the longer sound's length.
		track.mixSound();

		short[] expected = new short[Math.max(a.length, b.length)];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = clip((i < a.length ? a[i] : 0) + (i < b.length ? b[i] : 0));
		}
		assertArrayEquals(expected, mergeFile());
	}

	@Test
	public void createMusicArraySkipsTheFirstNinetyBytesAndReadsLittleEndian() throws Exception {
		// Bytes 90 and 91 are 1 and 2, read little-endian as 0x0201 = 513; bytes 92 and 93 are 0
		// and 0x80, giving 0x8000 = -32768; the odd byte 94 makes no sample.
		byte[] data = new byte[95];
		data[90] = 1;
		data[91] = 2;
		data[93] = (byte) 0x80;
		List<Short> samples = new Track(context).createMusicArray(new java.io.ByteArrayInputStream(data));
		assertEquals(2, samples.size());
		assertEquals(0x0201, (int) samples.get(0));
		assertEquals(-32768, (int) samples.get(1));
	}
}
