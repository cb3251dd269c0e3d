/*
 * Drives the sync screen's Bluetooth exchange with the band. It writes the phone time, a default
 * audio record window, a default sport record window and a sport-data request, and hands received
 * sport bytes to a single-thread executor for decoding. Each write first checks that the
 * connection is up, and shows a disconnected toast otherwise. Most writes then start a ten-second
 * timer thread that broadcasts a failure action unless a result flag has been set to true by then,
 * either through the setters at the end or by the next sync step. Records not yet in the cloud are
 * read from the local sport database and uploaded one thread per record.
 */
package com.quamelin.uuband.presenter;

import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.util.Log;

import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.SportDataBean;
import com.quamelin.uuband.util.LeanCloudHelper;
import com.quamelin.uuband.viewInterface.ISyncUUBandDataFragment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncUUBandDataFragmentPresenter {

    ISyncUUBandDataFragment iSyncUUBandDataFragment;
    /**
     * Lock object for the submit step in DecodeSportDataFromUUBand; it is set once in the
     * constructor.
     */
    private String DecodeSportDataLock;	// byte[]锁
    /**
     * Single worker thread, so decode jobs run one at a time in the order they were submitted;
     * destory shuts it down and nulls it.
     */
    private ExecutorService DecodeSportDataPool; // 线程池
    /**
     * Read by the phone-time timer after ten seconds; true stops the failure broadcast.
     */
    boolean isSyncPhoneCurrentTimeResult = false;
    /**
     * Read by the sport-data request timer; true stops the failure broadcast.
     */
    boolean isSuccessToSendRequestToGetSportDataFromUUBand = false;
    /**
     * Set when the page goes on to the sport data record time, which it does when the band has
     * answered the record audio time.
     */
    boolean isSyncDefaultRecordTimeResult = false;

    //constructor
    public SyncUUBandDataFragmentPresenter(ISyncUUBandDataFragment iSyncUUBandDataFragment) {
        this.iSyncUUBandDataFragment = iSyncUUBandDataFragment;
        DecodeSportDataLock = "DecodeSportDataLock";
        DecodeSportDataPool = Executors.newSingleThreadExecutor();
    }


    /**
     * Queues decoding of one packet of sport data received from the band; the caller returns at
     * once and the work runs later on the pool's worker.
     */
    public void  DecodeSportDataFromUUBand(final byte data[]) {

        // The lock only covers handing the job to the pool, not the decoding itself, which runs
        // after the block has been left.
        synchronized (DecodeSportDataLock){
            try {
                // The Thread object is only used as a Runnable: the executor calls its run() on
                // the pool thread and never starts it as a separate thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final long threadId = Thread.currentThread().getId();
                        // The thread id in this log tells decode jobs apart, since all of them
                        // share the pool's one worker.
                        UUBand.DebugLog("SyncUUBandData——Thread" + threadId + " start.");
                        try {
                            // 2 = connected
                            if(UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED){
                                // Decoding happens only while connected; data that arrives after a
                                // disconnect is dropped and the user sees a toast.
                                BleCmd.syncData(data);
                            }else{
                                // The toast needs the UI thread, so it goes through the fragment's
                                // activity.
                                iSyncUUBandDataFragment.getFramentActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            Log.d("SyncUUBandData", "Error ex:" + ex.getMessage());
                            // Any failure in the state check or in decoding ends the sync screen
                            // by going to the main activity.
                            iSyncUUBandDataFragment.goToMainActivity();
                        }
                    }
                });
                // With the pool already nulled by destory, this throws and control reaches the
                // catch below, which also goes to the main activity.
                DecodeSportDataPool.execute(thread);
            } catch (Exception ex) {
                Log.d("SyncUUBandData", "Error ex:" + ex.getMessage());
                iSyncUUBandDataFragment.goToMainActivity();
            }
        }
    }

    public void SendGetSportDataRequestThroughUUBand() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The request is written about two seconds after the call, on a background
                    // thread, so the caller is not blocked.
                    Thread.sleep(2003);
                    if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        UUBand.getBluetoothService().writeCommand(BleCmd.syncDataRequest());
                    } else {
                        iSyncUUBandDataFragment.getFramentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                            }
                        });
                    }
                    // This timer starts even when the request was not written because the band was
                    // disconnected, so that case also ends in the failure broadcast.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(10000);
                                // The flag has to be set through
                                // setIsSuccessToSendRequestToGetSportDataFromUUBand within ten
                                // seconds to keep the broadcast from going out.
                                if (!isSuccessToSendRequestToGetSportDataFromUUBand) {
                                    Intent intentOne = new Intent("com.quamelin.uuband.ACTION_FAILED_SEND_GET_UUBAND_SPORT_DATA");
                                    UUBand.getAppContext().sendBroadcast(intentOne);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    Log.d("GetSportDataFromUUBand", "Error ex:" + ex.getMessage());
                }
            }
        }).start();
    }

    public void SyncDefaultRecordTimeIntoUUBand(){
        // Cleared before the write so that only an answer after this call can quiet the timer
        // below; in the code shown it is set back to true by
        // SyncDefaultSportDataRecordTimeIntoUUBand.
        isSyncDefaultRecordTimeResult = false;
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1003);
                    if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        String [] part1, part2;
                        // The window is fixed: "08:00" splits into hour 8 and minute 0, and
                        // "18:00" into hour 18 and minute 0.
                        String recordStartTime = "08:00";
                        String recordEndTime = "18:00";
                        part1 = recordStartTime.split(":");
                        int TargetStartHour = Integer.parseInt(part1[0]);
                        int TargetStartMinute = Integer.parseInt(part1[1]);
                        part2  =  recordEndTime.split(":");
                        int TargetEndHour = Integer.parseInt(part2[0]);
                        int TargetEndMinute = Integer.parseInt(part2[1]);
                        // The seven-character "1111111" is passed to setAudioTime exactly as
                        // written.
                        UUBand.getBluetoothService().writeCommand(BleCmd.setAudioTime(TargetStartHour, TargetStartMinute, TargetEndHour,TargetEndMinute, "1111111"));
                    } else {
                        iSyncUUBandDataFragment.getFramentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                            }
                        });
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                Thread.sleep(10000);
                                if (!isSyncDefaultRecordTimeResult) {
                                    Intent intentOne = new Intent("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_AUDIO_TIME");
                                    UUBand.getAppContext().sendBroadcast(intentOne);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    Log.d("SyncDefaultRecordTime", "Error ex:" + ex.getMessage());
                }
            }
        }).start();
    }

    public void SyncDefaultSportDataRecordTimeIntoUUBand(){
        // Setting this to true quiets the audio-time timer that is still pending from
        // SyncDefaultRecordTimeIntoUUBand, since that timer checks the flag after its ten seconds.
        isSyncDefaultRecordTimeResult = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        String [] part1, part2;
                        String recordStartTime = "08:00";
                        String recordEndTime = "18:00";
                        part1 = recordStartTime.split(":");
                        int TargetStartHour = Integer.parseInt(part1[0]);
                        int TargetStartMinute = Integer.parseInt(part1[1]);
                        part2  =  recordEndTime.split(":");
                        int TargetEndHour = Integer.parseInt(part2[0]);
                        int TargetEndMinute = Integer.parseInt(part2[1]);
                        // The same 08:00 to 18:00 window is sent as the sport record time, as four
                        // integers with no day string.
                        UUBand.getBluetoothService().writeCommand(BleCmd.setRecordSportTime(TargetStartHour, TargetStartMinute, TargetEndHour,TargetEndMinute));
                    } else {
                        iSyncUUBandDataFragment.getFramentActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                UUBand.showToast(R.string.UUBand_bluetooth_is_disconnected);
                            }
                        });
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // After ten seconds this timer sends its failure broadcast without
                                // reading any result flag.
                                Thread.sleep(10000);
                                Intent intentOne = new Intent("com.quamelin.uuband.ACTION_FAILED_SET_UUBAND_RECORD_SPORT_DATA_TIME");
                                UUBand.getAppContext().sendBroadcast(intentOne);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } catch (Exception ex) {
                    Log.d("SetSportDataRecordTime", "Error ex:" + ex.getMessage());
                }
            }
        }).start();
    }

    public void SyncNoInCloudSportDataToLeanCloud(){
        new Thread(new Runnable() {
            public void run() {
                // Reads every local record that is not yet in the cloud; each record gets its own
                // upload thread, so uploads run at the same time and finish in no fixed order.
                List<SportDataBean> sportDataBeanList = UUBand.getSportDBHelper().getNoInCloudSportData();
                for (int indx = 0; indx < sportDataBeanList.size(); indx++) {
                    // Copied into a final local so that the inner Runnable can capture it.
                    final SportDataBean bean = sportDataBeanList.get(indx);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LeanCloudHelper.sendSportData(true,bean.getUUBandId(), bean.getDate(), bean.getActiveTimes(),
                                    bean.getSleepTimes(), bean.getActive_count(), bean.getFall_down_count(), bean.getStartRecordTime(), bean.getEndRecordTime());
                        }
                    }).start();
                }
            }
        }).start();
    }

    public void SyncPhoneCurrentTimeIntoUUBand(){
        try   // 向底层发送当前时间
        {
            // Unlike the other writes, this one runs on the caller's thread with no delay, and its
            // toast is called directly rather than posted to the UI thread.
            if(UUBand.getBluetoothService().getBleConnectionState() == BluetoothProfile.STATE_CONNECTED){
                UUBand.getBluetoothService().writeCommand(BleCmd.syncTime());
            }
            else{
                UUBand.showToast(R.string.ble_has_disconnected_please_return_the_last_view_and_try_again);
            }
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(10000);
                        // The flag is not reset by this method, so a true value left from an
                        // earlier sync also stops this broadcast.
                        if (!isSyncPhoneCurrentTimeResult) {
                            Intent intentOne = new Intent("com.quamelin.uuband.ACTION_FAILED_SYNC_UUBand_TIME");
                            UUBand.getAppContext().sendBroadcast(intentOne);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (final Exception ex) {
            Log.d("SyncPhoneCurrentTime", "Error ex:" + ex.getMessage());
        }
    }

    /**
     * shutdown() lets jobs that are already queued finish but rejects new ones; the null check
     * makes a second call do nothing.
     */
    public void destory(){
        if(DecodeSportDataPool != null){
            DecodeSportDataPool.shutdown();
            DecodeSportDataPool = null;
        }
    }
    //GETTER OR SETTER
    public boolean getSyncPhoneCurrentTimeResult () {return isSyncPhoneCurrentTimeResult;}
    /**
     * Lets the receiver of the band's time reply stop the phone-time failure broadcast.
     */
    public void setSyncPhoneCurrentTimeResult(boolean result) {isSyncPhoneCurrentTimeResult = result;}
    public void setIsSuccessToSendRequestToGetSportDataFromUUBand(boolean success){isSuccessToSendRequestToGetSportDataFromUUBand = success;}
}
