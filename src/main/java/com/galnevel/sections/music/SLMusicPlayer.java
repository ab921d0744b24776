package com.galnevel.sections.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.play.R;

import java.util.ArrayList;

/**
 * The app's one music player, on android.media.MediaPlayer, with the music bar that HolderActivity
 * shows: previous, play/pause, next, the track title, a seek bar and the time. Tracks stream from
 * their music file URL and play on to the next one.
 */
public class SLMusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static SLMusicPlayer sInstance;

	/** Set when a ringing call paused the music, so that it resumes when the call ends. */
	public static boolean sIsMusicInterruptedWhilePlaying = false;

	private Context _context;
	private MediaPlayer mMediaPlayer;
	private boolean mIsPrepared = false;
	private ArrayList<MusicDataModel> mTrackList = new ArrayList<MusicDataModel>();
	private int mCurrentTrack = 0;

	private ImageButton mPlayPauseButton;
	private TextView mTitleTV, mTimeTV;
	private SeekBar mSeekBar;

	public Handler mHandler = new Handler();

	/** Refreshes the seek bar and time every second while a track plays. */
	public Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			updateBar();
			if (isPlaying()) {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	private SLMusicPlayer(Context context) {
		_context = context.getApplicationContext();
	}

	public static SLMusicPlayer getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SLMusicPlayer(context);
		}
		return sInstance;
	}

	/**
	 * Builds the music bar for the given activity; the bar shows the current track and state.
	 */
	public View getMusicPlayer(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.music_player_bar, null);
		mPlayPauseButton = (ImageButton) view.findViewById(R.id.ImageButton_musicPlayPause);
		mTitleTV = (TextView) view.findViewById(R.id.TextView_musicTitle);
		mTimeTV = (TextView) view.findViewById(R.id.TextView_musicTime);
		mSeekBar = (SeekBar) view.findViewById(R.id.SeekBar_music);
		mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlaying())
					setPause();
				else
					setPlay();
			}
		});
		view.findViewById(R.id.ImageButton_musicPrev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTrackList.size() > 0)
					playTrack((mCurrentTrack - 1 + mTrackList.size()) % mTrackList.size());
			}
		});
		view.findViewById(R.id.ImageButton_musicNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTrackList.size() > 0)
					playTrack((mCurrentTrack + 1) % mTrackList.size());
			}
		});
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && mIsPrepared) {
					mMediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		updateBar();
		return view;
	}

	/**
	 * Takes a new track list and shows its first track, without playing. A track still being
	 * prepared, or paused, keeps its own list, so the bar never names another list's track.
	 */
	public void setTrackList(ArrayList<MusicDataModel> trackList) {
		if (mMediaPlayer != null)
			return;
		mTrackList = trackList;
		mCurrentTrack = 0;
		updateBar();
	}

	/** Takes a new track list and plays the track at position. */
	public void refreshTrackList(ArrayList<MusicDataModel> trackList, int position) {
		mTrackList = trackList;
		playTrack(position);
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
	}

	/** Resumes the paused track, or starts the current one. */
	public void setPlay() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			mHandler.removeCallbacks(mUpdateTimeTask);
			mHandler.post(mUpdateTimeTask);
		} else if (mMediaPlayer == null && mTrackList.size() > 0) {
			playTrack(mCurrentTrack);
		}
		updateBar();
	}

	public void setPause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
		updateBar();
	}

	/** Stops and releases the player; the track list stays. */
	public void setStop() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mIsPrepared = false;
		sIsMusicInterruptedWhilePlaying = false;
		updateBar();
	}

	private void playTrack(int position) {
		if (position < 0 || position >= mTrackList.size())
			return;
		setStop();
		mCurrentTrack = position;
		MusicDataModel track = mTrackList.get(position);
		String url = track.getMusicFile();
		if (url == null || url.equals("")) {
			Toast.makeText(_context, R.string.media_track_not_available, Toast.LENGTH_SHORT).show();
			return;
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			setStop();
			Toast.makeText(_context, R.string.media_track_not_available, Toast.LENGTH_SHORT).show();
		}
		updateBar();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mIsPrepared = true;
		mp.start();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
		updateBar();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Plays on through the list and stops after the last track.
		if (mCurrentTrack + 1 < mTrackList.size()) {
			playTrack(mCurrentTrack + 1);
		} else {
			setStop();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		setStop();
		Toast.makeText(_context, R.string.media_track_not_available, Toast.LENGTH_SHORT).show();
		return true;
	}

	private void updateBar() {
		if (mTitleTV == null)
			return;
		if (mTrackList.size() > mCurrentTrack) {
			MusicDataModel track = mTrackList.get(mCurrentTrack);
			String artist = track.getArtistName();
			mTitleTV.setText(track.getTrackTitle() + ((artist == null || artist.equals("")) ? "" : " - " + artist));
		} else {
			mTitleTV.setText("");
		}
		mPlayPauseButton.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		if (mMediaPlayer != null && mIsPrepared) {
			int duration = mMediaPlayer.getDuration();
			int current = mMediaPlayer.getCurrentPosition();
			mSeekBar.setMax(duration > 0 ? duration : 0);
			mSeekBar.setProgress(current);
			mTimeTV.setText(formatTime(current) + " / " + formatTime(duration));
		} else {
			mSeekBar.setProgress(0);
			mTimeTV.setText("");
		}
	}

	private static String formatTime(int millis) {
		int seconds = Math.max(millis, 0) / 1000;
		return (seconds / 60) + ":" + ((seconds % 60 < 10) ? "0" : "") + (seconds % 60);
	}
}
