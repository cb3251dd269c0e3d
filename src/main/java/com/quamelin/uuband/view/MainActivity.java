/*
 * Shows one day of recorded audio as a scrollable line chart, with sport records drawn over it,
 * and lets the user play from any point, scrub, jump to marked events and cut out a selection. The
 * activity and MainPresenter work as a pair: user actions go to the presenter (day list, date
 * choice, playAudioTo, cutAudio), and the presenter reports back through the IMainActivity methods
 * such as initialDayList, updateDisplayMainView and playAudio. One chart x index stands for one
 * second of the day's audio, and all positions are kept in these indexes (play position, cut
 * bounds, scroll offset). While audio plays, a worker thread ticks about once a second into
 * mHandler on the main thread, which turns the MediaPlayer position into a chart index and scrolls
 * and highlights the chart. onCreate must find the views before wiring them, must create the
 * player and handler before data is requested, and registers a broadcast receiver that onDestroy
 * unregisters.
 */
package com.quamelin.uuband.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.presenter.MainPresenter;
import com.quamelin.uuband.util.Util;
import com.quamelin.uuband.view.DayListPopWindow.IOnItemSelectListener;
import com.quamelin.uuband.view.SelectionView.WaveformListener;
import com.quamelin.uuband.viewInterface.IMainActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Click-only touch listeners on the chart and loading mask trigger the accessibility lint warning
 * that this annotation suppresses.
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity implements OnClickListener, WaveformListener, IMainActivity {
	private ImageView mavatar,mBlueToothStatus,mPCStatus;
	private LinearLayout mFallDownTipLayout;
	private TextView kidActiveTimeAndSleepTime;
	private TextView mKidName,mCurrentDateTxt;
	private LineChart mLineChart;
	private ProgressDialog dialog = null;
	private View mCutEndTimeView,mCutStartTimeView;
	private Button mBtnFastBackward,mBtnPlay,mBtnPause,mBtnFastForward;
	private Button mBtnCutAudio,mBtnCutStartFastBackward,mBtnCutStartFastForward,mBtnCutEndFastForward,mBtnCutEndFastBackward;
	private Button mBtnSaveCut,mBtnCancelCut;
	private View mDayListView,mSaveCutView;
	private TextView mPlayTimeTxt,mCutStartTimeTxt,mCutEndTimeTxt;
	private SelectionView mSelectionView;
	private View loadingMask;
	private Activity mContext; 
	private LayoutInflater mLayoutInflater;
	MainPresenter presenter = null;
	private DayListPopWindow mDayListPopWindow;
	/**
	 * Screen x of chart index 0, measured in updateDisplayMainView and handed to SelectionView as
	 * its origin on every repaint.
	 */
	private int mOriginalScreenX = 0;//开始点坐标
	boolean mIsCutAudioMode = false;
	boolean mIsClickPlayBtnToPlay = true;
	/**
	 * One wave value per chart index; null means the selected day has no audio, and its length
	 * becomes mMaxCurrentDatePos.
	 */
	int[] mCurrentDateAudioWaveDatas = null;//LineChart使用的声音数据源
	List<SportDataBean> mCurrentDateSportDataList = null;//LineChart使用的数据源
	/**
	 * Cut selection bounds as chart indexes, that is, seconds from the start of the day's audio;
	 * the end is kept at or after the start by the backward step.
	 */
	int mCutAudioStartSec, mCutAudioEndSec;
	/**
	 * The offset is the chart index at the left edge of the view, and the goal is where playback
	 * wants it; each tick moves the offset part of the way toward the goal.
	 */
	int mCurrentDateAudioOffset,mCurrentDateAudioOffsetGoal;
	MediaPlayer mediaPlayer = null;
	/**
	 * Path of the file loaded into mediaPlayer; playAudio reloads only when the path changes, so
	 * clearing it to null forces the next play to reload.
	 */
	private String mCurrentAudioFilePath = null;
	
	private TextView mTxtFlagCount = null,mTxtFallDownCount = null;//时间标记个数、摔倒个数
	private View mBtnFlagCount,mBtnFallDownCount,mBtnActiveCount,mBtnVoiceHighest;

	private ArrayList<Date> mDayList;
	
	/**
	 * Touch state for waveformTouchStart/Move/End: the x where the finger went down and the offset
	 * at that moment; while dragging, setOffsetGoalNoUpdate leaves the goal alone.
	 */
	private float mTouchStart;
	int mTouchInitialOffset;
	private boolean mTouchDragging;
	
	/**
	 * Filled in onResume from the default display; mWidth / 2 is used as the screen centre when
	 * turning a screen point into an audio index.
	 */
	int mWidth ; //屏幕的宽度
	int mHeight; //屏幕的高度

	/**
	 * The presenter is built in the constructor, before onCreate, so it already exists when
	 * onCreate and the view callbacks use it.
	 */
	public MainActivity() {
		presenter = new MainPresenter(this);
	}
	 
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its status updates arrive only
	 * while the activity exists; a dynamically registered receiver like this runs on the main
	 * thread.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.quamelin.uuband.ACTION_NO_PC")) {
				mPCStatus.setBackgroundResource(R.drawable.no_pc);
			} else if (action.equals("com.quamelin.uuband.ACTION_FOUND_PC")) {
				presenter.initialFilesModel();
				mPCStatus.setBackgroundResource(R.drawable.pc);
			}else if(action.equals("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_FAILED")){
				mBlueToothStatus.setBackgroundResource(R.drawable.no_bluetooth);
				// The Bluetooth icon becomes clickable again after a failed relogin, so the user
				// can retry; on success it stays disabled.
				mBlueToothStatus.setEnabled(true);
				UUBand.showToast(R.string.ble_relogin_uuband_failed);
			}
			else if(action.equals("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_SUCCESS")){
				mBlueToothStatus.setBackgroundResource(R.drawable.blue_tooth);
				mBlueToothStatus.setEnabled(false);
				UUBand.showToast(R.string.ble_relogin_uuband_successed);
			}else if(action.equals("com.quamelin.uuband.ACTION_FINISH_MAIN_ACTIVITY")){
				// Playback is paused first so the player is not left running in the one second
				// before the activity closes.
				if (mIsPlaying) {
					handlePause();
				}
				// The close waits one second on a separate thread; if that sleep is interrupted,
				// the exception is caught before finish() is reached and the activity stays open.
				Thread closeThread = new Thread(new Runnable() {			
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							MainActivity.this.finish();
							Log.d("SettingMainFragment", "MainActivity:finish ");
						} catch (Exception e) {
						}
					}
				});
				closeThread.start();
			}else if(action.equals("com.quamelin.uuband.ACTION_UPDATE_TIME_FLAG_COUNT")){
				presenter.updateTimeFlagList();
			}else if(action.equals("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_ACTIVITY_POINT_COUNT")){
				refreshHighestActivityCount();
			}
			else if(action.equals("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_VOICE_POINT_COUNT")){
				refreshHighestVoiceCount();
			}
		}
	};

	
	//曲线图的各控件点击方法
	private void initialMainToolBar(){
		//点击控制条
		mBtnFastBackward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					fastBackwardAudio();
				} catch (Exception e) {
				}
			}
		});
		// In cut mode, play starts at the selection start, and because mIsClickPlayBtnToPlay is
		// true, the progress tick pauses once the play position reaches mCutAudioEndSec.
		mBtnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set here so the tick's stop at the cut end applies; a tap on the chart clears
				// the flag, so tap-started play runs past the selection.
				mIsClickPlayBtnToPlay = true;
				try {
					if(mIsCutAudioMode){//在剪切模式下,播放当前选择部分
						handlePlay(mCutAudioStartSec);
					}
					else{
						handlePlay(mCurrentDatePlayPos);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UUBand.showToast(R.string.play_audio_failed);
				}
			}
		});
		mBtnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					handlePause();
				} catch (Exception e) {
				}
			}
		});
		mBtnFastForward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					fastForwardAudio();
				} catch (Exception e) {
				}
			}
		});
		//点击剪切按钮
		mBtnCutAudio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Cutting is only offered when the day has audio, and playback is paused
					// before the bars swap; opening draws the selection from the current bounds,
					// which the tick and drags keep centred on the play or screen-centre position.
					if(!isCurrentDateNoData){					
						handlePause();
						if(mIsCutAudioMode){
							setCutViewVisibility(View.GONE);
						}
						else{
							setCutViewVisibility(View.VISIBLE);
							paintSelectionLine();
							updateTextViewTime(mCutAudioStartSec, mCutStartTimeTxt);
							updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
						}
					}
				} catch (Exception e) {				
				}
			}
		});
		//剪切条的控制	
		mBtnCutStartFastForward.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Moving the start forward also moves the end by 10 seconds, so the selection
				// length is kept: start 100 and end 160 become 110 and 170.
				handlePause();
				fastForwardCutAudioStartSec();
				updateTextViewTime(mCutAudioStartSec, mCutStartTimeTxt);
				updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
				paintSelectionLine();
			}
		});
		
		mBtnCutStartFastBackward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handlePause();
				// The end follows the start back only when the start does not hit 0: start 5 and
				// end 65 give start 0 with the end still 65, so the selection grows.
				fastBackwardCutAudioStartSec();
				updateTextViewTime(mCutAudioStartSec, mCutStartTimeTxt);
				updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
				paintSelectionLine();
			}
		});
		
		mBtnCutEndFastForward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handlePause();
				// Length is checked before the 10-second step, so a selection just under
				// CUT_AUDIO_TIME_PERIOD_MIN minutes can still be extended once; at or above it, a
				// toast is shown and nothing moves.
				int durationSecs = mCutAudioEndSec - mCutAudioStartSec;//剪切时长
				if(Constants.CUT_AUDIO_TIME_PERIOD_MIN * 60 > durationSecs){
					fastForwardCutAudioEndSec();
					updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
					paintSelectionLine();
				}
				else{
					UUBand.showToast(R.string.cut_audio_max_min);
				}	
			}
		});
		
		mBtnCutEndFastBackward.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				handlePause();
				// The end steps back 10 seconds but never before the start, so the selection can
				// shrink to zero length.
				fastBackwardCutAudioEndSec();
				updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
				paintSelectionLine();
			}
		});
		//取消剪切
		mBtnCancelCut.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancelling only hides the cut controls; the bounds are kept and are moved again
				// by the next tick or drag.
				setCutViewVisibility(View.GONE);
				mSaveCutView.setVisibility(View.GONE);
			}
		});
		//保存剪切
		mBtnSaveCut.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//隐藏剪切工具条
				setCutViewVisibility(View.GONE);
				mSaveCutView.setVisibility(View.GONE);
				// The cut bounds are read when the user confirms the name dialog, not when Save is
				// pressed; the controls are already hidden, so no step button can change them in
				// between.
				NameCutAudioDialog.create(MainActivity.this, new NameCutAudioDialog.Callback() {
					
					@Override
					public void onConfirmed() {
						presenter.cutAudio(mCutAudioStartSec, mCutAudioEndSec);					
					}
				}).show();
			}
		});
	}

	final void paintSelectionLine(){
		// Both bounds are turned into screen x through the chart; if a conversion fails, that line
		// is drawn at x 0.
		int xStart = AudioXIndexToScreenPointX(mCutAudioStartSec);
		int xEnd = AudioXIndexToScreenPointX(mCutAudioEndSec);
		Log.d("Marker", "结束线："+mCutAudioEndSec+"坐标x:"+xEnd);
		mSelectionView.setParameters(mOriginalScreenX, xStart, xEnd);
		mSelectionView.invalidate();
	}
	/**
	 * 初始化选择条
	 */
	private void initialSelectionView(){
		mSelectionView.setListener(this);
	}
	

	/**
	 * Returns the x index of the chart entry under the given screen point; any failure, such as no
	 * entry being found, is swallowed and gives 0, the start of the day.
	 */
	final int touchScreenPointToSec(float x,float y){	
		int audioSec = 0;
		try {
			//得到当前触摸到的视图，并转化为对应的音频秒数
			Entry entry = mLineChart.getEntryByTouchPoint(x, y);
			audioSec = entry.getXIndex();
		} catch (Exception e) {	
		}
		return audioSec;
	}
	private int AudioXIndexToScreenPointX(int audioXIndex){
		
		int screenPointX = 0;
		// getEntriesAtIndex returns entries from every data set at that index; the wave set is
		// added first in getChartLineData, so index 0 is the wave point, and its position is
		// measured against the left axis.
		try {
			//拿到坐标所对应的点集合,每个坐标点可能对应不只一个点，这里选取第一个
			List<Entry> lines = mLineChart.getEntriesAtIndex(audioXIndex); 
			//拿到第一个绿色线条对应的点
			Entry pointByXLabel = lines.get(0);
			//获得该点在屏幕对应中的坐标(以绿色线条为基准)
			PointF position = mLineChart.getPosition(pointByXLabel, AxisDependency.LEFT);
			screenPointX = (int)position.x;
			
		} catch (Exception e) {
		}
		return screenPointX;
	}
	void setCutMarkerPosition(int centerValue){
		// Builds a window of two half periods around centerValue and clamps each end on its own,
		// so near either edge the window is shorter; for a centre at mMaxCurrentDatePos, the end
		// stays at mMaxCurrentDatePos and the start is one half period before it.
		mCutAudioStartSec = centerValue - Constants.CUI_AUDIO_TIME_HALF_PERIOD_SEC;
		if(mCutAudioStartSec < 0){
			mCutAudioStartSec = 0;
		}
		mCutAudioEndSec = centerValue + Constants.CUI_AUDIO_TIME_HALF_PERIOD_SEC;
		if(mCutAudioEndSec > mMaxCurrentDatePos){
			mCutAudioEndSec = mMaxCurrentDatePos;
		}
	}
	void setCutViewVisibility(int visibility){
		// The only place that sets mIsCutAudioMode: entering cut mode swaps the play-time label
		// and the 5-second seek buttons for the selection view, the bound labels and the four
		// bound-step buttons.
		if(visibility == View.VISIBLE){
			mSelectionView.setVisibility(View.VISIBLE);
			mPlayTimeTxt.setVisibility(View.GONE);
			mCutStartTimeView.setVisibility(View.VISIBLE);
			mCutEndTimeView.setVisibility(View.VISIBLE);
			mSaveCutView.setVisibility(View.VISIBLE);
			mBtnFastBackward.setVisibility(View.GONE);
			mBtnFastForward.setVisibility(View.GONE);
			mBtnCutStartFastBackward.setVisibility(View.VISIBLE);
			mBtnCutStartFastForward.setVisibility(View.VISIBLE);
			mBtnCutEndFastForward.setVisibility(View.VISIBLE);
			mBtnCutEndFastBackward.setVisibility(View.VISIBLE);
			mBtnCutAudio.setVisibility(View.GONE);
			mIsCutAudioMode = true;
		}
		else{
			mSelectionView.setVisibility(View.GONE);
			mPlayTimeTxt.setVisibility(View.VISIBLE);
			mCutStartTimeView.setVisibility(View.GONE);
			mCutEndTimeView.setVisibility(View.GONE);
			mSaveCutView.setVisibility(View.GONE);
			mBtnFastBackward.setVisibility(View.VISIBLE);
			mBtnFastForward.setVisibility(View.VISIBLE);
			mBtnCutStartFastBackward.setVisibility(View.GONE);
			mBtnCutStartFastForward.setVisibility(View.GONE);
			mBtnCutEndFastForward.setVisibility(View.GONE);
			mBtnCutEndFastBackward.setVisibility(View.GONE);
			mBtnCutAudio.setVisibility(View.VISIBLE);
			mIsCutAudioMode = false;
		}
	}

	/**
	 * Chart index where the current play request began; the tick adds the elapsed file time to it
	 * to get the play position.
	 */
	int mCurrentDatePlayStartPosSec = 0; //当前日期播放的起点，即数组下标
	int mCurrentDatePlayPos = 0; //当前日期播放的进度，即数组下标


	/**
	 * Volatile because the ticker thread reads it in its loop condition while the main thread
	 * changes it.
	 */
	volatile boolean mIsPlaying;//是否在播放状态

	
	/**
	 * 显示声音和运动数据对应的记录
	 * @return
	 */
	private LineData getChartLineData() {
		// With wave data, builds a green line with one entry per index and x labels "0" to
		// length-1, plus an orange sport line when sport data exists; without wave data, it
		// returns two empty sets with no labels.
		LineData cd = null;
		if(mCurrentDateAudioWaveDatas != null){
			ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
			
			//X轴显示的标签数据等于音频数据长度
			ArrayList<String> xVals = new ArrayList<String>();
			for (int i = 0; i < mCurrentDateAudioWaveDatas.length ; i++) {
				xVals.add("" + (i));
			}
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			for (int i = 0; i < mCurrentDateAudioWaveDatas.length; i++) {
				float val = mCurrentDateAudioWaveDatas[i];
				yVals1.add(new Entry(val, i));
			}
	        LineDataSet d1 = new LineDataSet(yVals1, "");
	        d1.setLineWidth(1.0f);
	        d1.setDrawCircles(false);
	        d1.setColor(Color.GREEN);
	        //关闭高亮横线
	        d1.setDrawHorizontalHighlightIndicator(false);
	        d1.setDrawValues(false);
	        //设置高亮线宽和颜色
	        d1.setHighlightLineWidth(2.0f);
	        d1.setHighLightColor(Color.WHITE);
	
	        dataSets.add(d1);
	        
	        if(mCurrentDateSportDataList != null){
		        //添加运动记录数据	        
				ArrayList<Entry> yVals2 = new ArrayList<Entry>();
				int sportDataSize = mCurrentDateSportDataList.size();
				//保证添加初始点
				yVals2.add(new Entry(0, 0));
				for (int i = 0; i < sportDataSize; i++) {
					int activeCount = mCurrentDateSportDataList.get(i).getActive_count();
					String endRecordTime = mCurrentDateSportDataList.get(i).getEndRecordTime();
					
					// Activity counts are scaled by 70 so they show at a similar height to the
					// wave values; a count of 3 is drawn at 210.
					float val = activeCount * (70.0f);
					//所有的运动记录中最值非常小，为了更容易显示，这里乘以一个比较大的数
					
					//拿到当前运动数据它结束记录时间在所有语音中对应的位置
					int indexInSound = presenter.getWaveDataIndexByCurrentSportDataEndRecordTime(endRecordTime);
					// Only records whose end time maps into 1..mMaxCurrentDatePos are drawn; index
					// 0 is already taken by the anchor point.
					if(indexInSound > 0 && indexInSound <= mMaxCurrentDatePos ){
						yVals2.add(new Entry(val, indexInSound));
					}
				}
		
		        LineDataSet d2 = new LineDataSet(yVals2, "");
		        d2.setLineWidth(2.0f);
		        d2.setCircleSize(2.0f);
		        d2.setDrawCubic(true);
		        d2.setColor(Color.rgb(255, 197, 12));	
		        d2.setCircleColor(Color.WHITE);
		        //关闭数值小标识
		        d2.setDrawValues(false);
		        //关闭高亮线
		        d2.setDrawHighlightIndicators(false);
		        d2.setDrawCircles(false);
		        dataSets.add(d2);
			} 
	        
	        cd = new LineData(xVals, dataSets);
        }
		
		// The empty fallback still gives the chart a LineData object, so resetMainView's getData()
		// != null check passes and the chart shows its no-data text.
		if(cd == null){
			ArrayList<Entry> yVals1 = new ArrayList<Entry>();
			ArrayList<Entry> yVals2  = new ArrayList<Entry>();

            LineDataSet d1 = new LineDataSet(yVals1, "");
            LineDataSet d2 = new LineDataSet(yVals2, "");
            ArrayList<String> xVals = new ArrayList<String>();

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(d1);
            dataSets.add(d2);
            
            cd = new LineData(xVals, dataSets);
		}
		return cd;
	}

	
	private void initialUI() {
		
		// Must run after onCreate has found every view, since each step sets listeners or
		// visibility on fields that would still be null before then.
		initialSelectionView();
		
		initialMainToolBar();
		
		setCutViewVisibility(View.GONE);
		
		initialDataArrangeView();
	}

	/**
	 * Does nothing when the day has no audio; otherwise clearing mIsPlaying ends the ticker loop
	 * on its next check, the player is paused and the highlight is hidden with index -1.
	 */
	final synchronized void handlePause() {
		if(!isCurrentDateNoData){
			mIsPlaying = false;
			stop();
			MoveHighLightTo(-1);
			mBtnPlay.setVisibility(View.VISIBLE);
			mBtnPause.setVisibility(View.GONE);
		}

	}

	
	void updateTextViewTime(int sec, TextView control){
		// Shows the day's audio start time plus sec seconds as HH:mm:ss: a start of 08:00:00 with
		// sec 3661 shows 09:01:01; a null start time or another failure shows 00:00:00.
		Date mCurrentDateAudioStartTime = presenter.getCurrentDateAudioStartTime();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		try {
			long millSec = mCurrentDateAudioStartTime.getTime() + (sec * 1000);
			control.setText(sdf.format(new Date(millSec)));
		} catch (Exception e) {
			control.setText("00:00:00");
			e.printStackTrace();
		}
	}
	boolean isCurrentDateNoData = false;//判断当前日期没有数据

	void handlePlay(int pos){	
		// mIsPlaying is set before the presenter is asked to play, and the buttons switch to
		// Pause; playAudio, part of IMainActivity, is where the player is actually started.
		mLineChart.findFocus();
		if(!isCurrentDateNoData){
			mIsPlaying = true;	
			
			oneDayAudioPlayTo(pos);
			
			mBtnPlay.setVisibility(View.GONE);
			mBtnPause.setVisibility(View.VISIBLE);
		}
	}
	

	private synchronized void oneDayAudioPlayTo(int pos){
		presenter.playAudioTo(pos);	
	}
	
	private void play(){
		try {
			mediaPlayer.start();
		} catch (Exception e) {
			Log.d("MainMediaPlayer", "播放失败");					
		}
	}

	/**
	 * The player is started and paused before seeking to offsetMSec and then started again;
	 * failures in start and pause are only logged, while seekTo is not guarded here.
	 */
	private synchronized void currentAudioGoTo(int offsetMSec){
		play();
		
		stop();
		mediaPlayer.seekTo(offsetMSec);
		
		play();
	}
	private void stop() {
		try {
			mediaPlayer.pause();		
		} catch (Exception e) {
			Log.d("MainMediaPlayer", "停止失败");					
		}
	}
	Handler mHandler;
	/**
	 * Tick period in milliseconds for the progress thread.
	 */
	int mUpdateMediaPlayerInterval = 1000;
	/**
	 * Volatile so a running ticker sees a newer thread being stored and exits its loop.
	 */
	volatile Thread mUpdateMediaPlayerProgressThread;
	/**
	 * Runs on a worker thread and posts a tick about once per second until mIsPlaying is false or
	 * a newer play has started its own thread; all view updates happen in mHandler on the main
	 * thread.
	 */
	Runnable mUpdateMediaPlayerProgressRunnable = new Runnable() {		
		@Override
		public void run() {
			while (mIsPlaying && Thread.currentThread() == mUpdateMediaPlayerProgressThread) {
				try {
					Thread.sleep(mUpdateMediaPlayerInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}				
		}
	};
	/**
	 * Position in the current file, in milliseconds, that matches mCurrentDatePlayStartPosSec; the
	 * tick measures elapsed play from it.
	 */
	int mCurrentAudioStartPosMSec = 0;//当前音频文件播放的开始点
	private void initMediaPlayer(){

		// Created during onCreate on the main thread, so handleMessage runs there and may touch
		// views; message 0, sent by the ticker, is the only one handled.
		mHandler = new Handler() {  
		    @Override  
		    public void handleMessage(Message msg) {  
		        switch (msg.what) {  
		          case 0:
		        	    
			        	  if(mIsPlaying && mediaPlayer != null && mediaPlayer.isPlaying()){
			        		  //得到播放进度
					        	int playPos = mediaPlayer.getCurrentPosition();
					        	Log.d("MainMediaPlayer", "当前音乐播放点pos(ms)："+playPos);						        	
					        	
					        	// Chart position is the start index plus whole elapsed seconds:
					        	// start index 600, file start 30000 ms and player at 45500 ms give
					        	// 15500 ms, so position 615.
					        	int playDeltaMSec = playPos - mCurrentAudioStartPosMSec ;
					      	    Log.d("MainMediaPlayer", "当前音乐播放进度playDeltaSec(s)："+playDeltaMSec / 1000);
					      	  
					      	    mCurrentDatePlayPos = mCurrentDatePlayStartPosSec + playDeltaMSec / 1000;
			        		  	
			        		  	Log.d("MainMediaPlayer", "当前播放点mAudioPlayTimerTask(s)："+mCurrentDatePlayPos);
			        		  	
			        		  	// The goal puts the play position at the screen centre;
			        		  	// setOffsetGoalNoUpdate clamps it to the audio range and ignores
			        		  	// it while a drag is under way.
			        		  	setOffsetGoalNoUpdate(mCurrentDatePlayPos - mCenterScreenInCurrentDateAudioPos);
			        		  	
			        		  	// Only part of the distance is covered per tick, so the view moves
			        		  	// smoothly toward the playing point instead of jumping.
			        		  	changeOffsetToOffsetGoal();	
			        		  	
			        		  	MoveChart(mCurrentDateAudioOffset);
			        		  	
			        		  	MoveHighLightTo(mCurrentDatePlayPos);
			        		  	
			        		  	if(mIsCutAudioMode){
			        		  		paintSelectionLine();
			        		  		// The stop at the cut end applies only to play started from
			        		  		// the Play button; play started by a tap ignores the selection
			        		  		// end.
			        		  		if(mIsClickPlayBtnToPlay){
			        		  			if(mCurrentDatePlayPos >= mCutAudioEndSec){
			        		  				handlePause();
			        		  			}
			        		  		}
			        		  	}else{
			        		  		// Outside cut mode the cut window follows the play position, so
			        		  		// the cut bar opens around it; in cut mode the selection stays.
			        		  		setCutMarkerPosition(mCurrentDatePlayPos);
			        		  	}
							  	updateTextViewTime(mCutAudioStartSec, mCutStartTimeTxt);
							  	updateTextViewTime(mCutAudioEndSec, mCutEndTimeTxt);
							  	updateTextViewTime(mCurrentDatePlayPos, mPlayTimeTxt);
			        	  }
		          break;  
		        }
		    }  
		}; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These flags are set before super.onCreate; isAutoLoginUUband is stored as true each time
		// this activity is created.
		AppConfig.IsMainActivityExisted = true;
		AppSharedpreference.putBoolean("isAutoLoginUUband", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);		
		mContext = this;		
		mLayoutInflater = LayoutInflater.from(this);
		loadingMask = findViewById(R.id.loadingMask);
		// Returning true consumes every touch, so while the mask is visible nothing under it can
		// be pressed.
		loadingMask.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        
		findViewById(R.id.kid_avatar);
		mavatar = (ImageView) findViewById(R.id.avatar);
		mKidName = (TextView) findViewById(R.id.kid_name);
		
		mBlueToothStatus = (ImageView) findViewById(R.id.btn_blueTooth);
		mBlueToothStatus.setOnClickListener(this);
		mPCStatus = (ImageView) findViewById(R.id.btn_PC);
		mPCStatus.setOnClickListener(this);
		
		View setting = findViewById(R.id.btn_setting);
		setting.setOnClickListener(this);
		
		mDayListView = findViewById(R.id.day_list_layout);
		mDayListView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDayListPopWindow();
			}
		});	
		
		mCurrentDateTxt = (TextView) findViewById(R.id.txt_current_date);
		
		mDayListPopWindow = new DayListPopWindow(mContext);
    	// Picking a day clears the two AppConfig time totals before the day is loaded, so old
    	// totals are not shown for the new day.
    	mDayListPopWindow.setItemListener(new IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {	
				AppConfig.kidSleepTime = 0;
				AppConfig.kidActiveTime = 0;
				selectCurrentDate(pos);
			}
		});
		mLineChart = (LineChart) findViewById(R.id.spread_line_chart);
		mLineChart.setNoDataText(getString(R.string.chart_no_data_description));
		mSelectionView = (SelectionView) findViewById(R.id.selectionView);
		
		mBtnFastBackward = (Button) findViewById(R.id.btn_fast_backward);
		mBtnPlay = (Button) findViewById(R.id.btn_play);
		mBtnPause = (Button) findViewById(R.id.btn_pause);
		mBtnFastForward = (Button) findViewById(R.id.btn_fast_forward);
		
		mSaveCutView = findViewById(R.id.save_cut_audio_layout);
		mBtnCancelCut = (Button) findViewById(R.id.btn_cancel_cut);
		mBtnSaveCut = (Button) findViewById(R.id.btn_save_cut);
		
		mPlayTimeTxt = (TextView) findViewById(R.id.txt_play_time);
		mCutEndTimeView = findViewById(R.id.layout_cut_end_time);
		mCutStartTimeView = findViewById(R.id.layout_cut_start_time);
		
		mBtnCutAudio = (Button) findViewById(R.id.btn_cut_audio);
		mBtnCutStartFastBackward = (Button) findViewById(R.id.btn_cut_start_fast_backward);
		mCutStartTimeTxt = (TextView) findViewById(R.id.txt_cut_start_time);
		mBtnCutStartFastForward = (Button) findViewById(R.id.btn_cut_start_fast_forward);
		mBtnCutEndFastBackward = (Button) findViewById(R.id.btn_cut_end_fast_backward);
		mCutEndTimeTxt = (TextView) findViewById(R.id.txt_cut_end_time);
		mBtnCutEndFastForward = (Button) findViewById(R.id.btn_cut_end_fast_forward);
		
		//右边数据展示
		mTxtFallDownCount = (TextView) findViewById(R.id.txt_fall_down_count);
		mBtnFallDownCount = findViewById(R.id.btn_fall_down_count);
		mBtnActiveCount = findViewById(R.id.btn_active_count);
		mBtnVoiceHighest = findViewById(R.id.btn_voice_highest);
		
		mTxtFlagCount = (TextView) findViewById(R.id.txt_flag_count);
		mBtnFlagCount = findViewById(R.id.btn_flag_count);
		
		mFallDownTipLayout = (LinearLayout) findViewById(R.id.fall_down_tip_layout);
		
		kidActiveTimeAndSleepTime = (TextView) findViewById(R.id.txt_kid_active_and_sleep_time);
		
		initialUI();
		
		// The player and mHandler must exist before initialMainActivityData, because the day
		// selection it leads to calls resetMainView, which resets mediaPlayer.
		mediaPlayer = new MediaPlayer();
		mIsPlaying = false;
		
		initMediaPlayer();
		
		initialMainActivityData();

		//广播注册
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quamelin.uuband.ACTION_NO_PC");
		filter.addAction("com.quamelin.uuband.ACTION_FOUND_PC");
		filter.addAction("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_FAILED");
		filter.addAction("com.quamelin.uuband.ACTION_BLE_RELOGIN_UUBAND_SUCCESS");
		filter.addAction("com.quamelin.uuband.ACTION_UPDATE_TIME_FLAG_COUNT");
		filter.addAction("com.quamelin.uuband.ACTION_FINISH_MAIN_ACTIVITY");
		filter.addAction("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_ACTIVITY_POINT_COUNT");
		filter.addAction("com.quamelin.uuband.ACTION_UPDATE_HIGHEST_VOICE_POINT_COUNT");
		// Registered last, after the views the receiver touches have been found.
		mContext.registerReceiver(mReceiver,filter);
	}
	
	/**
	 * 初始化主窗体各种数据
	 */
	private void initialMainActivityData() {
		
		//获取文件模型数据，初始化界面日期列表数据结构
		presenter.getAllDayList();
		
		//初始化时间标记列表
		presenter.updateTimeFlagList();
	}
	/**
	 * 初始化摔倒次数、语音最高点和时间标记次数统计
	 */
	private void initialDataArrangeView() {
		// Each of the four event buttons below steps through its own list with its own click
		// counter, wrapping to 0 at the end and skipping targets outside the day's audio.
		refreshFallDownCountView();
		//刷新最多活动活动总时间，最多睡眠总时间
		refreshActiveAndSleepTime(AppConfig.kidActiveTime, AppConfig.kidSleepTime);
		mBtnFallDownCount.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<Integer> fallDownList = presenter.getFallDownSportDataIndexList();
				// An empty list or a day without wave data is reported in a toast and leaves the
				// counter unchanged.
				if(fallDownList == null || fallDownList.size() == 0){
					UUBand.showToast(R.string.fall_down_max_count_is_zero);
					return;
				}
				if(mCurrentDateAudioWaveDatas == null){
					UUBand.showToast(R.string.chart_no_data_description);
					return;
				}
				if(mClickFallDownCount >= fallDownList.size()){
					mClickFallDownCount = 0;
				}
				//对应的运动数据下标
				int sportDataIndex = fallDownList.get(mClickFallDownCount);
				//拿到运动数据bean
				List<SportDataBean> list = presenter.getCurrentDateSportDataList();
				// The fall-down list holds indexes into the day's sport data list, and the
				// record's start time is mapped to an audio index.
				SportDataBean dataBean = list.get(sportDataIndex);
				
				//获取当前对应的声音下标
				int audioDataIndex = presenter.getWaveDataIndexByTimeFlag(dataBean.getStartRecordTime());
				
				// Records outside the day's audio, before or after it, are reported in a toast and
				// not played.
				if(audioDataIndex < 0 || audioDataIndex > mMaxCurrentDatePos){
					UUBand.showToast(R.string.fall_down_time_beyond_current_date_audio);
				}else{
					int sCenter = mWidth / 2;
					// The synthetic ACTION_UP at the screen centre goes through waveformTouchEnd,
					// so its effect depends on isDraged from the last real touch: after a drag it
					// recentres the cut window, otherwise it starts play at the centre point,
					// which handlePlay then replaces.
					waveformTouchEnd(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sCenter, 0, 0));
					handlePlay(audioDataIndex);
					int count = dataBean.getFall_down_count();
					UUBand.showToast(String.format(getString(R.string.fall_down_count_tip_format), count));
				}
				mClickFallDownCount++;
			}
		});
		//刷新最多运动数量
		refreshHighestActivityCount();
		mBtnActiveCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Integer> activestCountList = presenter.getActivestCountSportDataIndexList();
				if(activestCountList == null || activestCountList.size() == 0){
					UUBand.showToast(R.string.no_activest_count);
					return;
				}
				if(mCurrentDateAudioWaveDatas == null){
					UUBand.showToast(R.string.chart_no_data_description);
					return;
				}
				if(mClickActivestCount >= activestCountList.size()){
					// On wrapping, a toast is shown when the configured number of highest-activity
					// points, 7 by default, is more than the list holds, meaning fewer points
					// exist than were asked for.
					int count = AppSharedpreference.getInt("highestActivePointsCount", 7);
					//提示最后一条记录
					if(count > activestCountList.size()){
						UUBand.showToast(R.string.last_activest_point_tip);
					}
					mClickActivestCount = 0;
				}
				int sportDataIndex = activestCountList.get(mClickActivestCount);
				//拿到运动数据bean
				List<SportDataBean> list = presenter.getCurrentDateSportDataList();
				SportDataBean dataBean = list.get(sportDataIndex);
				
				//获取当前对应的声音下标
				int audioDataIndex = presenter.getWaveDataIndexByTimeFlag(dataBean.getStartRecordTime());
				
				if(audioDataIndex < 0 || audioDataIndex > mMaxCurrentDatePos){
					UUBand.showToast(R.string.active_count_time_beyond_current_date_audio);
				}else{
					int sCenter = mWidth / 2;
					waveformTouchEnd(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sCenter, 0, 0));
					handlePlay(audioDataIndex);
					int count = dataBean.getActive_count();
					UUBand.showToast(String.format(getString(R.string.active_count_format), count));
				}
				mClickActivestCount++;
			}
		});
		refreshHighestVoiceCount();
		mBtnVoiceHighest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<Integer> highestList = presenter.getHighestWaveDataIndexList();
				if(highestList == null || highestList.size() == 0){
					UUBand.showToast(R.string.no_highest_voice_tip);
					return;
				}
				if(mCurrentDateAudioWaveDatas == null){
					UUBand.showToast(R.string.chart_no_data_description);
					return;
				}
				if(mClickVoiceHighestCount >= highestList.size()){
					int count = AppSharedpreference.getInt("highestRecordPointsCount", 7);
					//提示最后一条记录
					if(count > highestList.size()){
						UUBand.showToast(R.string.last_highest_voice_point_tip);
					}
					mClickVoiceHighestCount = 0;
				}
				// Entries in this list are already chart indexes, so no time lookup is needed, and
				// only the upper bound is checked here.
				int highestIndex = highestList.get(mClickVoiceHighestCount);
				//获取当前对应的声音下标
				int audioDataIndex = highestIndex;
				
				if(audioDataIndex > mMaxCurrentDatePos){
					UUBand.showToast(R.string.voice_time_beyond_current_date_audio);
				}else{
					int sCenter = mWidth / 2;
					waveformTouchEnd(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sCenter, 0, 0));
					handlePlay(audioDataIndex);
				}
				mClickVoiceHighestCount++;
			}
		});
		
		mBtnFlagCount.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Time flags come from the shared AppConfig list; each AVObject carries a
				// "flagTime" string and a "flagDescription", and the toast shows both.
				if(AppConfig.Time_Flag_List == null || AppConfig.Time_Flag_List.size() == 0){
					UUBand.showToast(R.string.no_time_flag_tip);
					return;
				}
				if(mCurrentDateAudioWaveDatas == null){
					UUBand.showToast(R.string.chart_no_data_description);
					return;
				}
				
				if(mClickTimeFlagCount >= AppConfig.Time_Flag_List.size()){
					mClickTimeFlagCount = 0;
				}
				//当前点击的时间标记
				AVObject object = AppConfig.Time_Flag_List.get(mClickTimeFlagCount);
				String recordTime = object.getString("flagTime");
				
				int dataIndex = presenter.getWaveDataIndexByTimeFlag(recordTime);
				if(dataIndex < 0 || dataIndex > mMaxCurrentDatePos){
					UUBand.showToast(object.getString("flagTime") + object.getString("flagDescription") 
							+ getString(R.string.time_flag_beyond_current_date_audio));
				}else{
					int sCenter = mWidth / 2;
					waveformTouchEnd(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, sCenter, 0, 0));
					handlePlay(dataIndex);
					UUBand.showToast(object.getString("flagTime") + object.getString("flagDescription"));
				}
				mClickTimeFlagCount++;
			}
		});
	}
	/**
	 * Click cursors for the four event buttons; they are not reset when another day is selected,
	 * so a cycle goes on from where it stopped.
	 */
	int mClickTimeFlagCount = 0, mClickFallDownCount = 0, mClickActivestCount = 0, mClickVoiceHighestCount = 0;
	@Override
	public void onClick(View v) {
		// Dispatches clicks on the views registered with this listener; the chart also registers,
		// and its id falls to the default case.
		switch (v.getId()) {
		case R.id.kid_avatar:
			openSettingMainFragment();
			break;
		case R.id.btn_blueTooth:
			// Relogin is requested only when the connection is fully disconnected; the icon stays
			// disabled until the receiver reports the result.
			if(UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
				UUBand.getBluetoothService().BLEReloginUUBand();
				UUBand.showToast(R.string.ble_relogin_uuband);
				mBlueToothStatus.setEnabled(false);
			}
			break;
		case R.id.btn_PC:
			// The PC button reloads the day list and time flags, the same calls made at startup.
			initialMainActivityData();
			break;
		case R.id.btn_setting:
			openSettingMainFragment();
			break;
		default:
			break;
		}
	}

	private void openSettingMainFragment() {
		Intent settingIntent = new Intent(mContext,SettingActivity.class);
		mContext.startActivity(settingIntent);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing mIsPlaying lets any ticker thread end its loop before the player is stopped and
		// released.
		super.onDestroy();
		AppConfig.IsMainActivityExisted = false;
		mContext.unregisterReceiver(mReceiver);
		mIsPlaying = false;
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}
	@Override
	protected void onResume() {
		// Screen size is read on each resume, so later centre calculations use the current display
		// size.
		mWidth = getWindowManager().getDefaultDisplay().getWidth();
		mHeight = getWindowManager().getDefaultDisplay().getHeight();		
		//刷新个人资料
		presenter.getKidInfo(AppSharedpreference.getString("uuBandMacId", ""));
		
		initIsOpenFallDownCountTest();
		
		super.onResume();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key opens an exit confirmation on each press and is not passed on to the base
		// class, so the activity stays until the user confirms.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// Confirming the exit dialog calls the app-wide exit helper instead of just finishing
			// this activity.
			ExitDialog.create(this, new ExitDialog.Callback() {
				@Override
				public void onConfirmed() {
					UUBand.exit();
				}
			}).show();
			return true;
		}
		
		return super.dispatchKeyEvent(event);
    }

	/**
	 * At most 3600 indexes, one hour at one index per second, fit on screen; updateDisplayMainView
	 * applies it with setVisibleXRangeMaximum.
	 */
	static final int mCurrentDateAudioTimeWindowSec = 60 * 60;//屏幕可见的最大秒数
	/**
	 * Equals the wave array length, one more than the last valid index, and is 0 when the day has
	 * no audio.
	 */
	int mMaxCurrentDatePos = 0 ;//当前日期最大的秒值

	/**
	 * 根据日期列表下标选择某一天显示
	 * @param pos
	 */
	private void selectCurrentDate(int pos) {
		// Out-of-range positions, including any position when the list is empty, are ignored and
		// the shown day does not change.
		if(pos < 0 || pos >= mDayList.size()){
			return;
		}
		SimpleDateFormat fileNameFormat=new SimpleDateFormat("yyyyMMdd");
		if(mIsPlaying){
			handlePause();
		}
		resetMainView();
		
		// The date is turned into a yyyyMMdd key, used for the presenter, the date label and the
		// stored last-shown day.
		String fileName = fileNameFormat.format(mDayList.get(pos));
		//1、给文件模型设置当前选择的日期，以供之后的根据日期取对应的音频数据
		presenter.setCurrentAudioDate(fileName);
		//2、刷新当前界面显示的日期
		mCurrentDateTxt.setText(fileName);
		// Stored so initialDayList reopens this day next time; the string overload does not store
		// its choice.
		AppSharedpreference.putString("LastShowAudioDate", fileName);
	}

	public void resetMainView(){
		// Clears scroll and play positions and the loaded file path, so the new day starts at
		// index 0 and the next playAudio reloads its file.
		mCurrentDateAudioOffsetGoal = 0 ;
		mCurrentDateAudioOffset = 0 ;
		mCurrentDatePlayPos = 0;
		mCurrentAudioFilePath = null;
		
		setCutViewVisibility(View.GONE);
		if(mLineChart.getData() != null){
			MoveChart(0);
			MoveHighLightTo(-1);
		}
		
		this.mIsPlaying = false;
		mediaPlayer.reset();
	}
	private void selectCurrentDate(String currentDate) {
		try {
			SimpleDateFormat fileNameFormat=new SimpleDateFormat("yyyyMMdd");
			// Parsing yyyyMMdd gives midnight local time, so contains() finds the day only when a
			// list entry has exactly that time value; otherwise, or on a parse error, the first
			// day is shown.
			Date date = fileNameFormat.parse(currentDate);
			if(mDayList != null &&  mDayList.contains(date)){
				if(mIsPlaying){
					handlePause();
				}
				resetMainView();
				
				//1、给文件模型设置当前选择的日期，以供之后的根据日期取对应的音频数据
				presenter.setCurrentAudioDate(currentDate);
				//2、刷新当前界面显示的日期
				mCurrentDateTxt.setText(currentDate);
			}else{
				selectCurrentDate(0);
			}
		} catch (Exception e) {
			Log.d("MainActivity", "初始化第一个日期异常："+e.getMessage());
			selectCurrentDate(0);
		}
	}

	boolean isScaled = false;//放大
	private boolean isDraged = false;//拖动
	
	private void showChart() {		
		// Rebuilt on every updateDisplayMainView; the touch listener returns false, so the chart
		// still does its own dragging after the waveform handlers have seen each event.
		mLineChart.setOnClickListener(this);
		mLineChart.setOnChartGestureListener(new OnChartGestureListener() {			
			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {				
			}
			
			@Override
			public void onChartSingleTapped(MotionEvent me) {		
			}
			
			@Override
			public void onChartScale(MotionEvent me, float scaleX, float scaleY) {	
				isScaled = true;
			}
			
			@Override
			public void onChartLongPressed(MotionEvent me) {				
			}
			
			@Override
			public void onChartGestureStart(MotionEvent me, ChartGesture lastPerformedGesture) {				
				isScaled = false;
			}
			
			@Override
			public void onChartGestureEnd(MotionEvent me, ChartGesture lastPerformedGesture) {
				// A gesture that included a scale step recomputes the screen-centre index
				// afterwards, since scaling changes how many indexes the screen spans.
				if(isScaled){
					SetCenterScreenPosByScale();
				}
			}
			
			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
					float velocityY) {				
			}
			
			@Override
			public void onChartDoubleTapped(MotionEvent me) {	
			}
		});
		mLineChart.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final float xOfScreen = event.getX();
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	waveformTouchStart(xOfScreen);    
		            break;		
		
		        case MotionEvent.ACTION_UP:
		        	waveformTouchEnd(event);
		            break;
		
		        case MotionEvent.ACTION_MOVE:
		        	waveformTouchMove(xOfScreen);
		            break;
		        }
				return false;
			}
		});
	      
		//关闭图表边框
		mLineChart.setDrawBorders(false);
		// 不显示描述文字
		mLineChart.setDescription("");
		// 设置背景
		mLineChart.setDrawGridBackground(false);
		mLineChart.setGridBackgroundColor(Color.RED);
		// 支持触控
		mLineChart.setTouchEnabled(true);
		mLineChart.setDragEnabled(true);
		mLineChart.setScaleEnabled(false);
		mLineChart.setScaleYEnabled(false);
		mLineChart.setDragDecelerationEnabled(false);
		mLineChart.setPinchZoom(false);
		
		mLineChart.getAxisRight().setEnabled(false);
		YAxis yAxisLeft = mLineChart.getAxisLeft();
		// Fully transparent colours hide the y labels and axis line while the dashed white grid
		// stays visible.
		yAxisLeft.setTextColor(0x00FFFFFF);
		// 设置y轴网格虚线
		yAxisLeft.enableGridDashedLine(10f, 10f, 0f);
		yAxisLeft.setGridColor(Color.WHITE);	
		// 设置y轴边框
		yAxisLeft.setAxisLineColor(0x00FFFFFF);
		
		XAxis xAxis = mLineChart.getXAxis();
		Date mCurrentDateAudioStartTime = presenter.getCurrentDateAudioStartTime();
		// The formatter gets the day's audio start time so the x labels can show clock times
		// instead of raw indexes.
		xAxis.setValueFormatter(new MyCustomXAxisValueFormatter(mCurrentDateAudioStartTime));	
		//设置X刻度标签间隔
		xAxis.setSpaceBetweenLabels(5);
		//设置X刻度显示位置
		xAxis.setPosition(XAxisPosition.BOTTOM);
		//设置X刻度线显颜色
		xAxis.setGridColor(0x00FFFFFF);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setAxisLineColor(Color.WHITE);
		
		// 隐藏图例
		mLineChart.getLegend().setFormSize(0.0f);
		
		LineData lineData = getChartLineData();
		mLineChart.setData(lineData);
		
		// With no audio for the day, both axes are hidden so only the chart's no-data text shows.
		if(isCurrentDateNoData){
			yAxisLeft.setEnabled(false);
			xAxis.setEnabled(false);
		}else{
			yAxisLeft.setEnabled(true);
			xAxis.setEnabled(true);
		}
		// animate x axis
		mLineChart.animateX(0);
	}
	
	int mCenterScreenInCurrentDateAudioPos;//当前屏幕中点对应的音频秒值
	
	/**
	 * Pauses, scrolls to index 0, and after 50 ms reads the index under the screen centre, which
	 * at offset 0 equals the centre's distance in indexes from the left edge; the view then
	 * returns to the play position.
	 */
	final void SetCenterScreenPosByScale(){
		 //放大后停止播放	
        handlePause();
        //得到第一个玩点在数组中的偏移
        MoveChart(0);
        mLineChart.postDelayed(new Runnable() {
			@Override
			public void run() {
				//获取当前屏幕中点对应的音频的秒值
		        mCenterScreenInCurrentDateAudioPos = touchScreenPointToSec(mWidth /2, 0);
		        Log.d("FirstCenterScreen", "屏幕中点对应的音频秒数(s)："+mCenterScreenInCurrentDateAudioPos);
		        
	        	//得到播放点在数组中的偏移
				MoveChart(mCurrentDatePlayPos);
			}
		}, 50);
        
	}
	final void fastBackwardAudio() {
		// Steps back 5 seconds and replays, clamped at 0: position 3 goes to 0.
		if(!isCurrentDateNoData){
			handlePause();
			mCurrentDatePlayPos -= 5;
			if(mCurrentDatePlayPos < 0){
				mCurrentDatePlayPos = 0;
			}
		    handlePlay(mCurrentDatePlayPos);	
		}
	}
	
	final void fastForwardAudio() {
		// Steps forward 5 seconds and replays, clamped at mMaxCurrentDatePos.
		if(!isCurrentDateNoData){
			handlePause();
			mCurrentDatePlayPos += 5;
			if(mCurrentDatePlayPos > mMaxCurrentDatePos){
				mCurrentDatePlayPos = mMaxCurrentDatePos;
			}
		    handlePlay(mCurrentDatePlayPos);
		}
	}
	
	
	final synchronized void changeOffsetToOffsetGoal() {
		// Moves the offset a fifth of the way to the goal, using integer division, with at least
		// one index per call: a gap of 23 moves 4, a gap of 3 moves 1, a gap of -12 moves -2, and
		// no gap moves nothing.
		int disToGoal = mCurrentDateAudioOffsetGoal - mCurrentDateAudioOffset;
		if (disToGoal > 5) {
			disToGoal /= 5; // RIGHT - 1/5 OF DISTANCE TO GOAL
		} else if (disToGoal > 0) {
			disToGoal = 1;
		} else if (disToGoal < -5) {
			disToGoal /= 5; // LEFT - 1/5 OF DISTANCE TO GOAL
		} else if (disToGoal < 0) {
			disToGoal = -1;
		} else {
			disToGoal = 0;
		}

		mCurrentDateAudioOffset += disToGoal;
	}
	
	final synchronized void MoveChart(int offset){
		// moveViewToX puts the given index at the left edge of the chart view.
		mLineChart.moveViewToX(offset);
		mLineChart.notifyDataSetChanged();		
	}
	
	final void MoveHighLightTo(final int Xindex){
		// Index -1 is passed by pause and reset to hide the highlight line.
		Highlight h = new Highlight(Xindex, 0);
		mLineChart.highlightValue(h);
	}

	final void fastForwardCutAudioStartSec() {
		mCutAudioStartSec += 10;
		fastForwardCutAudioEndSec();
	}

	final void fastBackwardCutAudioStartSec() {
		mCutAudioStartSec -= 10;
		if (mCutAudioStartSec < 0) {
			mCutAudioStartSec = 0;
		}else{
			fastBackwardCutAudioEndSec();
		}		
	}

	final void fastForwardCutAudioEndSec() {
		mCutAudioEndSec += 10;
		moveChartForCutMarker();
	}

	final void fastBackwardCutAudioEndSec() {
		mCutAudioEndSec -= 10;
		if (mCutAudioEndSec < mCutAudioStartSec) {
			mCutAudioEndSec = mCutAudioStartSec;
		}
		moveChartForCutMarker();
	}
	private void moveChartForCutMarker() {
		// Once the cut end passes the screen-centre index, the view scrolls so the end sits at the
		// centre: centre 1800 and end 2000 give offset 200.
		if(mCutAudioEndSec > mCenterScreenInCurrentDateAudioPos){
			mCurrentDateAudioOffset = mCutAudioEndSec - mCenterScreenInCurrentDateAudioPos;
			MoveChart(mCurrentDateAudioOffset);
		}
	}
	private int trap(int offset) {
		// Clamps an offset to 0..mMaxCurrentDatePos.
		if (offset < 0) {
			offset = 0;
		} else if (offset > mMaxCurrentDatePos) {
			offset = mMaxCurrentDatePos;
		}
		return offset;
	}
	void setOffsetGoalNoUpdate(int off) {
		// Left alone during a drag so the finger keeps control; the goal is clamped so the centre
		// never passes the audio end: max 5000, centre 1800 and off 4000 give 3200, and negative
		// results become 0.
		if (!mTouchDragging) {
			mCurrentDateAudioOffsetGoal = off;

			// STOP GOAL OFFSET AT AUDIO END
			if (mCurrentDateAudioOffsetGoal + mCenterScreenInCurrentDateAudioPos > mMaxCurrentDatePos) {
				mCurrentDateAudioOffsetGoal = mMaxCurrentDatePos
						- mCenterScreenInCurrentDateAudioPos;
			}

			// STOP GOAL OFFSET AT AUDIO START
			if (mCurrentDateAudioOffsetGoal < 0) {
				mCurrentDateAudioOffsetGoal = 0;
			}
		}
	}
	
	@Override
	public void waveformDraw() { 
	}
	@Override
	public void waveformTouchMove(float xOfScreen) {		
		// One pixel of finger travel counts as one index; moving the finger left raises the
		// offset, and more than 1 pixel either way marks the touch as a drag.
		final int moved = (int) (mTouchStart - xOfScreen);
		if(moved > 1 || moved < -1){
			isDraged = true;
		}
		mCurrentDateAudioOffset = trap(moved + mTouchInitialOffset);
	}

	@Override
	public void waveformTouchStart(float xOfScreen) {
		// Records where the drag began and the offset at that moment; mTouchDragging blocks tick
		// updates to the goal until the touch ends.
		isDraged = false;
		mTouchDragging = true;
		mTouchStart = xOfScreen;
		mTouchInitialOffset = mCurrentDateAudioOffset;
	}

	@Override
	public void waveformTouchEnd(MotionEvent me) {		
		// The goal is set to wherever the drag left the offset, so the next tick does not pull the
		// view back.
		mTouchDragging = false;
		mCurrentDateAudioOffsetGoal = mCurrentDateAudioOffset;
		
		// A tap pauses any playback and plays from the tapped index, with the cut-end stop turned
		// off; a drag instead recentres the cut window on the index under the screen centre.
		if(!isDraged){ //点击事件
			if(mediaPlayer.isPlaying()){
				handlePause();
			}			
			//点击播放
			mIsClickPlayBtnToPlay = false;
			mCurrentDatePlayStartPosSec = touchScreenPointToSec(me.getX(), me.getY());
			handlePlay(mCurrentDatePlayStartPosSec);
		}else{ //拖动事件
			int centerValue = touchScreenPointToSec(mWidth / 2, 0);		
			setCutMarkerPosition(centerValue);
			Log.d("FirstCenterScreen", "屏幕中点对应的音频秒数(s)："+centerValue);
		}
	}
	
	@Override
	public void updateDisplayMainView(){
		// Runs whenever the presenter has data for a day: it loads the arrays, derives the no-data
		// flag and maximum, and rebuilds the chart before measuring the centre and origin, which
		// need the new data.
		mCurrentDateAudioWaveDatas = presenter.getCurrentDateWaveDataArray();
		mCurrentDateSportDataList = presenter.getCurrentDateSportDataList();
		
		isCurrentDateNoData = mCurrentDateAudioWaveDatas == null ? true : false;
		mMaxCurrentDatePos = (mCurrentDateAudioWaveDatas == null ? 0 : mCurrentDateAudioWaveDatas.length);
		
		showChart();
		mLineChart.setVisibleXRangeMaximum(mCurrentDateAudioTimeWindowSec);
		
		//获取当前屏幕中点对应的音频的秒值
		mCenterScreenInCurrentDateAudioPos = touchScreenPointToSec(mWidth /2, 0);
		//设置选择线起点
		mOriginalScreenX = AudioXIndexToScreenPointX(0);
		updatePlayStartTime();
		//重置游标
		setCutMarkerPosition(0);

		//刷新摔倒次数显示
		refreshFallDownCountView();
		//刷新最多活动活动总时间，最多睡眠总时间
		refreshActiveAndSleepTime(AppConfig.kidActiveTime, AppConfig.kidSleepTime);
	}
	@Override
	public void waveformZoomIn() {
	}
	@Override
	public void waveformZoomOut() {	
	}
	@Override
	public void waveformFling(float x_velocity) {
	}

	final void showDayListPopWindow() {
		// The day list drops down under the date label.
		mDayListPopWindow.showAsDropDown(mCurrentDateTxt);
	}

	@Override
	public void showLoadingMask() {
		loadingMask.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoadingMask() {
		loadingMask.setVisibility(View.GONE);
	}

	@Override
	public void setAvatar(Bitmap bitmap) {
		mavatar.setImageBitmap(bitmap);
	}

	@Override
	public void showDownloadProcessDialog(final Call<ResponseBody> call) {
		
		dialog = Util.createProgressDialog(MainActivity.this, ProgressDialog.STYLE_SPINNER, getString(R.string.download_audio_tip));
		dialog.setOnCancelListener(new OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				call.cancel();
			}
		});
		dialog.show();
	}
	
	

	@Override
	public void initialDayList(ArrayList<Date> list) {
		// A stored last day is reopened when one is present; with nothing stored, the first day in
		// the list is shown.
		mDayList = list;
		mDayListPopWindow.refreshData(mDayList);
		final String lastShowAudioDate = AppSharedpreference.getString("LastShowAudioDate", "");
		if(lastShowAudioDate.equals("")){
			selectCurrentDate(0);
		}else{
			selectCurrentDate(lastShowAudioDate);
		}
	}

	@Override
	public Activity getActivity() {
		return mContext;
	}

	@Override
	public void showSavingCutAudioDialog() {
		// Not cancelable by touch, so the dialog stays until closeSavingCutAudioDialog dismisses
		// it.
		mSavingCutAudioProgressDialog = new ProgressDialog(this);
		mSavingCutAudioProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mSavingCutAudioProgressDialog.setTitle(getString(R.string.save_audio_title));
		mSavingCutAudioProgressDialog.setIndeterminate(true);
		mSavingCutAudioProgressDialog.setCancelable(false);//设置屏幕触摸时无法取消
		
		mSavingCutAudioProgressDialog.show();		
	}

	@Override
	public void closeSavingCutAudioDialog() {
		if(mSavingCutAudioProgressDialog != null){
			mSavingCutAudioProgressDialog.dismiss();		
		}
	}

	@Override
	public void showFileExistToast() {
		UUBand.showToast(R.string.file_existed);
	}

	@Override
	public void setAvatarImage() {
		mavatar.setImageResource(R.drawable.kid_avatar);
	}

	@Override
	public void setAvatar(String uri) {
		// The avatar is shown as an 80 by 80 thumbnail built by the presenter from the given uri.
		mavatar.setImageBitmap(presenter.getImageThumbnail(uri, 80, 80));
	}

	@Override
	public void showGetAllDayListFailedToast() {
		UUBand.showToast(getString(R.string.get_all_day_list_failed));
	}

	@Override
	public void setDownloadProcessProgress(int progress) {
		dialog.setProgress(progress);		
	}

	@Override
	public void closeDownloadProcessDialog() {
		dialog.dismiss();		
	}

	@Override
	public void setKidName(String kidName) {
		mKidName.setText(kidName);
	}

	@Override
	public void refrshTimeFlagCount() {
		// A null flag list counts as 0.
		int timeFlagCount = AppConfig.Time_Flag_List != null ? AppConfig.Time_Flag_List.size() : 0;
		String str = String.format(getString(R.string.flag_count_tip), timeFlagCount);
		mTxtFlagCount.setText(str);
	}

	@Override
	public void updatePlayStartTime() {
		//刷新播放时间
		updateTextViewTime(0, mPlayTimeTxt);		
	}
	
	@Override
	public void playAudio(String filePath, int startPosMSec, int mCurrentDatePlayStartPosSec){
		try {
			// The file is reloaded and prepared only when the path differs from the one loaded;
			// replaying the same file just seeks.
			if(mCurrentAudioFilePath == null || !mCurrentAudioFilePath.equals(filePath)){
				mCurrentAudioFilePath = filePath;
				mediaPlayer.reset();
				mediaPlayer.setDataSource(filePath);			
				mediaPlayer.prepare();
			}
			
			mCurrentAudioStartPosMSec = startPosMSec;
			
			// The parameter has the same name as the field, so this. is needed to store the index
			// where this play began.
			this.mCurrentDatePlayStartPosSec = mCurrentDatePlayStartPosSec;
			
			currentAudioGoTo(startPosMSec);
			
			mIsPlaying = true;
			// A new ticker thread is started for every play call; an older one ends when it wakes
			// from its sleep, as it is no longer the current one.
			mUpdateMediaPlayerProgressThread = new Thread(mUpdateMediaPlayerProgressRunnable);
			mUpdateMediaPlayerProgressThread.start();
		} catch (Exception e) {
			Log.d("Main PlayAudio", "Error:" + e.getMessage());
			// On failure, the path is cleared so the next attempt reloads the file, and
			// onLoadAudioFailed pauses and shows a toast.
			mCurrentAudioFilePath = null;
			onLoadAudioFailed();
		}		
		
		// When a file ends, the position moves one index past the last tick and playback is
		// requested again from there: position 599 goes to 600.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mCurrentDatePlayPos++;
				handlePlay(mCurrentDatePlayPos);				
			}
		});
	}
	
	@Override
	public void pauseAudio(){
		handlePause();
	}
	
	private void refreshFallDownCountView() {
		int fallDownCount;
		// Shows the number of fall-down records in the presenter's list, or 0 when there is none.
		if(presenter.getFallDownSportDataIndexList() != null){
			fallDownCount = presenter.getFallDownSportDataIndexList().size();
		} else {
			fallDownCount = 0 ;
		}
		String str = String.format(getString(R.string.fall_down_tip), fallDownCount);
		mTxtFallDownCount.setText(str);
	}
	
	void refreshHighestActivityCount(){
		// Shows the configured number of highest-activity points, 7 when none is stored; the
		// receiver calls this again when the setting changes.
		int activestCount = AppSharedpreference.getInt("highestActivePointsCount", 7);
		String activestCountTip = String.format(getString(R.string.activest_count_tip), activestCount);
		TextView highestActivePoint = (TextView) findViewById(R.id.txt_highest_active_point);
		highestActivePoint.setText(activestCountTip);
	}
	
	void refreshHighestVoiceCount(){
		// Same as above for the number of highest-voice points, also 7 when none is stored.
		int voiceCount = AppSharedpreference.getInt("highestRecordPointsCount", 7);
		String voiceHighestTip = String.format(getString(R.string.voice_highest_tip), voiceCount);
		TextView highestVoicePoint = (TextView) findViewById(R.id.txt_highest_voice_point);
		highestVoicePoint.setText(voiceHighestTip);
	}
	
	private void refreshActiveAndSleepTime(int kidActiveTime,int kidSleepTime) {
		// Seconds are shown as hours with one decimal: 5400 seconds shows 1.5.
		DecimalFormat df = new DecimalFormat("0.0");
		String time = String.format(getResources().getString(R.string.active_time_and_sleep_time), 
				df.format(kidActiveTime/3600.0f), df.format(kidSleepTime/3600.0f));
		kidActiveTimeAndSleepTime.setText(time);
	}

	@Override
	public void showDecodeAudioFileProgressDialog() {
		mDecodeAudioProgressDialog = Util.createProgressDialog(this, getString(R.string.decode_audio_title));
		// Cancelling the decode dialog asks the presenter to stop decoding the current file.
		mDecodeAudioProgressDialog.setOnCancelListener(new OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
				presenter.cancelDecodeCurrentAudioFile();
			}
		});
		mDecodeAudioProgressDialog.show();
	}
	@Override
	public void updateDecodeAudioFileProgress(int progress) {
		mDecodeAudioProgressDialog.setProgress(progress);
	}
	@Override
	public void closeDecodeAudioFileProgressDialog() {
		if(mDecodeAudioProgressDialog != null){
			mDecodeAudioProgressDialog.dismiss();	
		}
	}
	
	private ProgressDialog mDecodeAudioProgressDialog = null;
	private ProgressDialog mSavingCutAudioProgressDialog = null;

	@Override
	public void onLoadAudioFailed() {
		// Pausing resets the play buttons and clears mIsPlaying, so the ticker ends after a failed
		// load.
		handlePause();
		UUBand.showToast(R.string.load_audio_failed);
	}

	@Override
	public void showCutAudioSuccessToast() {
		UUBand.showToast(R.string.cut_audio_success);
	}

	@Override
	public void showCutAudioFailedToast() {
		UUBand.showToast(R.string.cut_audio_failed);
	}
	/**
	 * 是否摔倒检测提醒
	 */
	private void initIsOpenFallDownCountTest(){
		// Read on each resume, so a change made in settings shows on return; INVISIBLE keeps the
		// tip's space in the layout.
		boolean mIsOpenFallDownCountTest = AppSharedpreference.getBoolean("isOpenFallDownTest", false);
		if (mIsOpenFallDownCountTest) {
			mFallDownTipLayout.setVisibility(View.VISIBLE);
		}else {
			mFallDownTipLayout.setVisibility(View.INVISIBLE);
		}		
	}
}
