/*
 * Builds a mono 16-bit PCM WAV mix from raw sound resources and plays it through a SoundPool.
 * mixSounds lays several resources onto a silent buffer at sixteenth-of-track slots, while
 * mixSound sums two fixed resources. Both decode each resource with createMusicArray and
 * buildShortArray, add the samples with clipping, and pass the result to saveToFile, which writes
 * mergeFile2.wav in the app's files directory. load reads that same file into the pool and plays
 * it once loading succeeds, after which play can replay it. setTrackTime must run before
 * mixSounds, because the buffer length comes from mTrkLength.
 */
package evdaVio.corp.com.mybeatcreator;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Track {

	private SoundPool mSoundPool;
	private int mSoundID;
	private String mFileName;
	private Context mContext;
	private boolean mSoundLoaded;
        private static final long SAMPLE_RATE = 44100;
        private static final double SAMPLES_PER_MILLISECOND = 44.09904342544792;
        /**
         * Length in samples of the buffer that mixSounds builds; it stays 0 until setTrackTime is
         * called, and then mixSounds writes a WAV with no samples.
         */
        private int mTrkLength;
	private short mFile[];
	
	public Track(Context context){
            mContext = context;
            // The pool allows one stream at a time.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	}

        /**
         * The result is truncated to an int; for example, setTrackTime(1000) gives (int)(1000 *
         * 44.099...) = 44099 samples.
         */
        public void setTrackTime(float time){
            mTrkLength = (int) (time * SAMPLES_PER_MILLISECOND);
        }

	/**
	 * Each nonzero entry in sounds is a raw resource ID, and soundPositions holds its slot at the
	 * same index, so soundPositions must be at least as long as sounds. Entries equal to 0 are
	 * skipped. Overlapping sounds are summed into the one background buffer, which is then written
	 * by saveToFile.
	 */
	public void mixSounds(int[] sounds, int[] soundPositions) throws IOException{
            
            short[] staticBackgroundFile = new short[mTrkLength]; 
            int soundLength = 0;
            int startPosition = 0;
            short[] tempSoundToMix;
            float sampleA = 0f;
            float sampleB = 0f;
            float sampleC = 0f;
            

                for(int i=0;i< sounds.length;i++){
                    if(sounds[i] != 0){    
                        tempSoundToMix = buildShortArray(createMusicArray(mContext.getResources().openRawResource(sounds[i])));
                        soundLength = tempSoundToMix.length;
             Log.i("JCI - soundLength", String.valueOf(soundLength));
             Log.i("JCI - backgroundfile Length", String.valueOf(staticBackgroundFile.length));
                       //gets integer position inside background array to start adding the new sound.
                        startPosition = soundPositions[i] * (mTrkLength/16);
            Log.i("JCI - Start position", String.valueOf(startPosition));
                          // loop through new sound array starting at the startPosition and finishing at startPosition+soundLength
                        for(int n=startPosition;n<startPosition + soundLength;n++){
                            // Samples that would land past the track end are dropped. For example,
                            // with mTrkLength 44099 each slot is 44099/16 = 2756 samples, so slot
                            // 3 starts at 8268, and a sound longer than 35831 samples is cut off
                            // at 44099.
                            if(n < mTrkLength){
                                //normalize the existing signals
                                sampleA = tempSoundToMix[n - startPosition] / 32768.0f;
                                sampleB = staticBackgroundFile[n] / 32768.0f;

                                 //add the values together
                                sampleC = sampleA + sampleB;
                                
                                 if(sampleC > 1.0f) {
                                    sampleC = 1.0f;
                                }
                                if(sampleC < -1.0f) {
                                    sampleC = -1.0f;
                                }
           
                                // A full-scale positive sum of 1.0 gives 32768, which does not fit
                                // in a short, so it is capped at 32767; -1.0 gives -32768, which
                                // fits.
                                staticBackgroundFile[n] = (short)Math.min(sampleC * 32768.0f, Short.MAX_VALUE);
                                
                            }
                        }
                    }
                 }
                
                 //save to file.
                 saveToFile(staticBackgroundFile);
		
	}
	
	/**
	 * Mixes two fixed cowbell resources sample by sample. The shorter sample list is padded with
	 * zeros, so the output is as long as the longer sound.
	 */
	public void mixSound() throws IOException{

		InputStream istSoundA = mContext.getResources().openRawResource(R.raw.cowbell2);

		InputStream istSoundB = mContext.getResources().openRawResource(R.raw.cowbell3);
		
		
		List<Short> a =  createMusicArray(istSoundA);
		List<Short> b =  createMusicArray(istSoundB);
		
		// Padding first makes the two lists equal in length, so the loop below can index both
		// arrays up to newArray.length.
		completeStreams(a, b);
		
		short aShort[] = buildShortArray(a);
		short bShort[] = buildShortArray(b);

		short newArray[] = new short[aShort.length];
		mFile = aShort;

		float sampleA = 0f;
		float sampleB = 0f;
		float sampleC = 0f;

		for(int i=0;i<newArray.length;i++){

			//normalize the signals
			sampleA = aShort[i] / 32768.0f;
			sampleB = bShort[i] / 32768.0f;

			//add the values together
			sampleC = sampleA + sampleB;

			//clipping
			if(sampleC > 1.0f) {
				sampleC = 1.0f;
			}
			if(sampleC < -1.0f) {
				sampleC = -1.0f;
			}
			newArray[i] = (short)Math.min(sampleC * 32768.0f, Short.MAX_VALUE);
		}
		saveToFile(newArray);
	}

	/**
	 * Reads the file that saveToFile writes, so a mix has to be saved before this is called.
	 */
	public void load(){
		
		mSoundLoaded = false;
		
		
		mSoundID = mSoundPool.load(mContext.getFilesDir().getAbsolutePath()+"/mergeFile2.wav",  1);
		
		mSoundPool.setOnLoadCompleteListener(new  SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// A status of 0 means the sample loaded; only then is it marked loaded and played,
				// which enables later play() calls.
				if(status == 0){
					mSoundLoaded = true;
					mSoundPool.play(mSoundID, 1.0f, 1.0f, 1, 0, 1.0f);
					
				}
				
			}
		});
	
		
	}
	
	public void play(){
		Log.e("JCI", "Play...");
		// Plays the mix again once load() has finished loading it.
		if(mSoundLoaded){
			mSoundPool.play(mSoundID, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
	
	
	/**
	 * Writes the canonical 44-byte RIFF/WAVE header followed by the samples, and replaces any
	 * earlier mergeFile2.wav. Every multi-byte header field is little-endian, through
	 * intToByteArray and shortToByteArray.
	 */
	private void saveToFile(short[] fileOutput) throws IOException{

            int BITS_PER_SAMPLE = 16;
            int CHANNELS = 1;
            int BlockAlign = BITS_PER_SAMPLE / 8 * CHANNELS;

		DataOutputStream dos = null;
		try {

			String path = mContext.getFilesDir().getAbsolutePath()+"/mergeFile2.wav";
			File wavFile = new File(path); 


			FileOutputStream fos = new FileOutputStream(wavFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			dos = new DataOutputStream(bos);

			// Each sample takes BlockAlign = 2 bytes. For 1000 samples, dataSize is 2000, and the
			// RIFF size is 36 + 2000 = 2036, which counts every byte after the first 8.
			long dataSize = fileOutput.length * BlockAlign;
			long chunkSize = 36 + dataSize;
			dos.writeBytes("RIFF");
			dos.write(intToByteArray((int) chunkSize), 0, 4); // long to int.
			dos.writeBytes("WAVE");
			dos.writeBytes("fmt ");
			dos.write(intToByteArray(16), 0, 4);
			// Format code 1 marks uncompressed PCM, and 16 is the size of this fmt chunk.
			dos.write(shortToByteArray((short) 1), 0, 2);
			dos.write(shortToByteArray((short) CHANNELS), 0, 2);
			dos.write(intToByteArray((int) SAMPLE_RATE), 0, 4); // long to int.
			// Byte rate is 44100 * 2 = 88200.
			dos.write(intToByteArray((int) (SAMPLE_RATE * BlockAlign)), 0, 4); // long to int.
			dos.write(shortToByteArray((short) BlockAlign), 0, 2);
			dos.write(shortToByteArray((short) BITS_PER_SAMPLE), 0, 2);
			dos.writeBytes("data");
			dos.write(intToByteArray((int) dataSize), 0, 4);

			// WAV samples are little-endian.
			dos.write(shortArrayToByteArray(fileOutput));

			dos.close();
                        Log.i("JCI - Track Save","After close");
			
		} catch (IOException e) {	
			  Log.e("Exception _JCI", e.getMessage());
			  // The file is closed and the caller learns that the mix was not saved.
			  if (dos != null) {
				  dos.close();
			  }
			  // Rethrowing lets the caller see that the mix was not saved.
			  throw e;
		}
		
	}
	
		
	/**
	 * Unboxes the list into a primitive array of the same length, in the same order.
	 */
	private  short[] buildShortArray( List<Short> musicArray){
		
		short array[] = new short[musicArray.size()];
		
		for(int i=0;i < musicArray.size();i++){
			array[i] = musicArray.get(i);
			
		}
		
		return array;
	}
	
	/**
	 * Reads the stream two bytes at a time until readShort throws EOFException, so if the stream
	 * has an odd length its last byte is lost.
	 */
	public List<Short> createMusicArray(InputStream ins) throws IOException {

		BufferedInputStream in = new BufferedInputStream(ins);
		DataInputStream dis = new DataInputStream(in);

		List<Short> mListShort = new ArrayList<Short>();

		long i = 0;

		try {
			while (true) {

				// The first 45 shorts read (i = 0..44, which is 90 bytes) are discarded, and every
				// later short is kept. WAV samples are little-endian.
				short sample = Short.reverseBytes(dis.readShort());
				if(i > 44){
					mListShort.add(sample);
				}
				i = i + 1;

			}
		} catch (EOFException ex) {
			// end of stream reached
		} finally {
			// This closes the stream that was passed in.
			dis.close();
		}

		return mListShort;
	}
	
	
	/**
	 * Pads the shorter list in place with zeros until both lists have the same size. For sizes 5
	 * and 3, i1 runs over 4 and 5, which adds two zeros to the second list. Lists that are already
	 * equal are left unchanged.
	 */
	public void completeStreams(List<Short> mListShort_1, List<Short> mListShort_2) {

		Short padValue = 0;
		int array_1_size = mListShort_1.size();
		int array_2_size = mListShort_2.size();
		if (array_1_size > array_2_size) {

			for (int i1 = array_2_size + 1; i1 <= array_1_size; i1++) {

				mListShort_2.add(padValue);
			}

		} else if (array_1_size < array_2_size) {

			for (int i1 = array_1_size + 1; i1 <= array_2_size; i1++) {

				mListShort_1.add(padValue);
			}
		}
	}
	
	/**
	 * Writes the low byte of each sample first. For example, 0x1234 becomes 0x34, 0x12, and -2
	 * (0xFFFE) becomes 0xFE, 0xFF.
	 */
	private byte[] shortArrayToByteArray(short[] shorts){
	    final int size = shorts.length;
	    final int bufSize = shorts.length * 2;
	    final byte[] out = new byte[bufSize];
	    for (int i = 0, outOffset = 0; i != size; i++, outOffset += 2)
	    {
	        int data = shorts[i];
	        out[outOffset] = (byte) (data & 0xFF);
	        out[outOffset+1] = (byte) ((data >> 8) & 0xFF);
	    }
	    return out;
	}
	
	/**
	 * Reads the first four bytes as a little-endian unsigned 32-bit value, so {0x10, 0, 0, 0}
	 * gives 16 and four 0xFF bytes give 4294967295. An array shorter than four bytes throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static long byteArrayToLong(byte[] bytes) {
        byte[] b = new byte[4];
        int i2 = 0;

        // For loop to copy the byte elements of "bytes" parameter to byte array "b"
        for (i2 = 0; i2 < 4; i2++)
        {
            b[i2] = bytes[i2];
        }
        long ret = 0;
        int i = 0;
        // Operation to collect four 8-bit blocks from byte array "b"
        // into one long 32-bit
        while (i < 32) {
            ret |= ((long) (b[i / 8] & 0xFF)) << i;
            i += 8;
        }
        return ret;
    }
	
	/**
	 * Splits the int into four bytes, least significant first; for example, 16 gives {16, 0, 0,
	 * 0}. The cast keeps only the low 8 bits, so the sign-extending shift in the last byte does no
	 * harm.
	 */
	private  byte[] intToByteArray(int data) {
        byte[] result = new byte[4];
        result[0] = (byte) ((data & 0x000000FF));
        result[1] = (byte) ((data & 0x0000FF00) >> 8);
        result[2] = (byte) ((data & 0x00FF0000) >> 16);
        result[3] = (byte) ((data & 0xFF000000) >> 24);
        return result;
    }
	
	/**
	 * Two-byte little-endian form of a short; for example, 1 gives {1, 0}.
	 */
	private  byte[] shortToByteArray(short data) {
        return new byte[] { (byte) ((data & 0xFF)), (byte) ((data >> 8) & 0xFF) };
    }
	
}
