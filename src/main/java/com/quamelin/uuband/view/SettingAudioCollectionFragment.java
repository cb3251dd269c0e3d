/*
 * Lists the saved audio files from the collection folder and lets the user play, delete or share
 * each one. The fragment is the view half of a presenter pair: the presenter supplies the file
 * names, uploads files and shows delete dialogs, and calls back through the interface methods here
 * to refresh rows, toggle the loading mask and hand over the upload result. Sharing is a two-step
 * flow. A row's share button first fixes resultAudioId, either from the stored id or through an
 * upload. Then the platform grid builds its link from that field. Rows are recycled through a
 * ViewHolder whose index is rewritten on reuse, so the row listeners always act on the file
 * currently shown.
 */
package com.quamelin.uuband.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.Constants;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.bean.SharePlatformIcon;
import com.quamelin.uuband.bean.UploadAudioResultBean;
import com.quamelin.uuband.presenter.SettingAudioCollectionFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingAudioCollectionFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SettingAudioCollectionFragment extends Fragment implements ISettingAudioCollectionFragment{
    private View mRoot;
    /**
     * Set to the hosting activity in onCreate; initUI and the adapters depend on it, so it must be
     * assigned before initUI runs.
     */
    Context mContext = null;

    SettingAudioCollectionFragmentPresenter mPresenter;

    private ListView mAudioListView;
    AudioCollectionListAdapter mAudioCollectionListAdapter;

    RelativeLayout mShareAudioPlatformRelativeLayout;
    /**
     * Set to true once the share panel has been shown; the transparent backdrop only hides the
     * panel while this is true.
     */
    boolean mIsShareAudioPlatformRelativeLayoutShow = false;

    private GridView mShareAudioPlatformGridView;
    private BaseAdapter mSharePlatformAdapter = null;
    private List<SharePlatformIcon> mSharePlatformIconData = null;

    private LinearLayout setting_audio_collection_back_btn;
    private LinearLayout mShareAudioTransparency;
    private RelativeLayout loadingMarkUploadAudio;

    /**
     * Remote id of the audio being shared, appended to every share link; written by a row's share
     * button or by resultUploadAudioUrl.
     */
    String resultAudioId;
    private String resultAudioCode;

    /**
     * Builds the whole view tree here, not in onCreateView, so the presenter exists before the
     * initial list load. The folder is read right after, so rows are filled before the view is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        initUI();
        // mPresenter is created inside initUI, so this call must stay after it.
        refAudioCollectionList(mPresenter.getAuidoCollectionList(Constants.AUDIO_COLLECTION_PATH));
    }

    /**
     * Inflates the layout without a parent, creates the presenter and adapters, and wires the back
     * button, the share grid and the backdrop.
     */
    private void initUI() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_audio_collection, null, false);

        mPresenter = new SettingAudioCollectionFragmentPresenter(this);

        loadingMarkUploadAudio = (RelativeLayout) mRoot.findViewById(R.id.loading_mask_upload_audio);

        mAudioListView = (ListView)mRoot.findViewById(R.id.audio_collection_list);
        mAudioCollectionListAdapter = new AudioCollectionListAdapter();
        mAudioListView.setAdapter(mAudioCollectionListAdapter);

        //share to platform
        mSharePlatformIconData = new ArrayList<>();
        // The order of these six entries is the order of the cases in the grid's click switch, so
        // adding, removing or reordering one means changing both.
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.wechat_friend_icon, getString(R.string.share_to_wechat_friend)));
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.wechat_friend_circle_icon, getString(R.string.share_to_wechat_friend_circle)));
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.facebook_icon, getString(R.string.share_to_facebook)));
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.twitter_icon, getString(R.string.share_to_twitter)));
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.copy_link_icon, getString(R.string.copy_share_link)));
        mSharePlatformIconData.add(new SharePlatformIcon(
                R.drawable.more_share_icon, getString(R.string.share_to_more)));
        mSharePlatformAdapter = new SharePlatformAdapter(mContext, mSharePlatformIconData);
        mShareAudioPlatformRelativeLayout = (RelativeLayout) mRoot.findViewById(R.id.share_audio_to_platform);
        mShareAudioPlatformGridView = (GridView) mRoot.findViewById(R.id.share_audio_to_platform_gridview);
        mShareAudioPlatformGridView.setAdapter(mSharePlatformAdapter);
        // Each position shares the same link, server URL + "api/player?id=" + resultAudioId; for
        // example, id abc gives "<server>api/player?id=abc".
        mShareAudioPlatformGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    /* wechat friend */
                    case 0: {
                        Intent intent = new Intent();
                        // Positions 0 and 1 start the same activity and differ only in this
                        // boolean extra.
                        intent.putExtra("chat_friend_circle", true);
                        intent.putExtra("share_audio_url", AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId);
                        intent.setClass(mContext, ShareToChatActivity.class);
                        startActivity(intent);
                    } 
                    break;
                    /* wechat friend circle */
                    case 1: {
                        Intent intent = new Intent();
                        intent.putExtra("chat_friend_circle", false);
                        intent.putExtra("share_audio_url", AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId);
                        intent.setClass(mContext, ShareToChatActivity.class);
                        startActivity(intent);

                    } break;
                    /* facebook */
                    case 2: {
                        Intent intent = new Intent();
                        intent.putExtra("share_audio_url", AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId);
                        intent.setClass(mContext, ShareToFacebookActivity.class);
                        startActivity(intent);

                    } break;
                    /* twitter */
                    case 3: {
                        Intent intent = new Intent();
                        intent.putExtra("share_audio_url", AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId);
                        intent.setClass(mContext, ShareToTwitterActivity.class);
                        startActivity(intent);

                    } break;
                    /* copy link */
                    case 4: {
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Puts the share link on the system clipboard as plain text, then confirms
                        // with a toast.
                        cmb.setPrimaryClip(ClipData.newPlainText("text", AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId));
                        UUBand.showToast(R.string.copy_share_link_success);
                    } break;
                    /* system share */
                    case 5: {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_sotfware));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.AudioPlayerServerURL + "api/player?id=" + resultAudioId);
                        // Offers the link to any app that accepts a text/plain ACTION_SEND,
                        // through a chooser titled with choose_share_type.
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_type)));
                    } break;
                    default:
                        break;
                }
            }
        });

        setting_audio_collection_back_btn = (LinearLayout)mRoot.findViewById(R.id.setting_audio_collection_back_btn);
        setting_audio_collection_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UUBand.goBackPage();
            }
        });
        mShareAudioTransparency = (LinearLayout)mRoot.findViewById(R.id.share_audio_transparency);
        // Tapping the dimmed area around the share panel dismisses it.
        mShareAudioTransparency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShareAudioPlatformRelativeLayoutShow) {
                    mShareAudioPlatformRelativeLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    //URLEncode the parameter with UTF-8 encoding
    public static String urlEncode(String param) {
        String encode = null;

        try {
            encode = URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException cannotHappen) {
            Log.wtf("TAG", "UTF-8 should always be supported", cannotHappen);
            throw new RuntimeException("URLEncoder.encode() failed for " + param);
        }
        return encode;
    }

    /**
     * Replaces the adapter's list with the names the presenter read from the folder and redraws.
     */
    @Override
    public void refAudioCollectionList(List<String> list) {
        mAudioCollectionListAdapter.refreshAudioCollectionList(list);
    }

    /**
     * Redraws the rows from the list the adapter already holds, without swapping it.
     */
    @Override
    public void refAudioCollectionList() {
        mAudioCollectionListAdapter.notifyDataSetChanged();
    }


    /**
     * Keeps the server's result code and file id from an upload, so the share links built
     * afterwards point at that file.
     */
    @Override
    public void resultUploadAudioUrl(UploadAudioResultBean upload_audio) {
        resultAudioCode = upload_audio.getCode();
        resultAudioId = upload_audio.getFileId();
    }

    /**
     * true shows the upload mask; false shows the share panel instead. Both views get a touch
     * listener that returns true, which consumes every touch so taps do not fall through to the
     * list rows underneath.
     */
    @Override
    public void showLoadingMaskUploadAudio(boolean isShow) {
        if (isShow) {
            loadingMarkUploadAudio.setVisibility(View.VISIBLE);
            loadingMarkUploadAudio.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            mShareAudioPlatformRelativeLayout.setVisibility(View.VISIBLE);
            mIsShareAudioPlatformRelativeLayoutShow = true;
            mShareAudioPlatformRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * Only hides the mask; the share panel is left as it is.
     */
    @Override
    public void hideLoadingMaskUploadAudio() {
        loadingMarkUploadAudio.setVisibility(View.GONE);
    }


    /**
     * Returns the tree built in onCreate; initUI runs again here only if that tree was never
     * built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showNoAudioCollectionToast() {
        UUBand.showToast(R.string.no_audio_collection);
    }

    /**
     * Adapts a list of file names (not paths) to rows, each resolved against
     * Constants.AUDIO_COLLECTION_PATH.
     */
    class AudioCollectionListAdapter extends BaseAdapter {
        private List<String> list;
        private LayoutInflater mInflater;

        public AudioCollectionListAdapter() {
            super();
            this.mInflater = getActivity().getLayoutInflater();
        }

        /**
         * A null list, before the first refresh, shows zero rows.
         */
        public int getCount() {
            return this.list == null ? 0 : this.list.size();
        }

        public Object getItem(int position) {
            return this.list == null ? null : this.list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Resolves the row's file, reuses or inflates the row, then fills in the name and date.
         * The listeners are attached only when a row is first inflated and are kept for its
         * lifetime.
         */
        public View getView(int index, View view, ViewGroup parent) {
            File file = null;
            // file stays null when the list is empty, which leaves the name and date text
            // untouched.
            if (list != null && list.size() != 0) {
                file = new File(Constants.AUDIO_COLLECTION_PATH + "/" + list.get(index));
            }
            ViewHolder holder;
            if (view == null) {
                Log.i("Collection", "new View index:" + index);
                view = this.mInflater.inflate(R.layout.audio_collection_list_item, null);

                holder = new ViewHolder();
                // the listeners read the holder's current index, which is updated when the row is reused
                final ViewHolder viewHolder = holder;
                // Every listener below reads viewHolder.index when it is clicked, not the index
                // captured now. A row first built at index 0 and later reused for index 7
                // therefore plays, shares or deletes item 7.
                holder.index = index;
                holder.audioName = (TextView) view.findViewById(R.id.audio_name);
                holder.audioDate = (TextView) view.findViewById(R.id.audio_date);
                holder.playAudio = (ImageView) view.findViewById(R.id.play_collection_audio);
                holder.playAudio.setOnClickListener(new View.OnClickListener() {//播放
                    public void onClick(View v) {
                        Intent audioIntent = new Intent("android.intent.action.VIEW");

                        String file_path = "file://" + Constants.AUDIO_COLLECTION_PATH + "/"
                                + mAudioCollectionListAdapter.getItem(viewHolder.index);
                        Log.i("playAudioItem", Constants.AUDIO_COLLECTION_PATH
                                + "/" + mAudioCollectionListAdapter.getItem(viewHolder.index)
                                + " item:" + viewHolder.index);
                        audioIntent.setDataAndType(Uri.parse(file_path) , "audio/mp3");
                        startActivity(audioIntent);
                    }
                });

                holder.shareAudio = (ImageView) view.findViewById(R.id.share_collection_audio);
                holder.shareAudio.setOnClickListener(new View.OnClickListener() {//分享

                    public void onClick(View v) {
                        String file_path = Constants.AUDIO_COLLECTION_PATH + "/"
                                + mAudioCollectionListAdapter.getItem(viewHolder.index);

                        // Looks up a previously stored remote id by the file's bare name. If one
                        // exists, the share panel opens at once and no upload is made.
                        resultAudioId = UUBand.getSportDBHelper().getAudioUrlId(new File(file_path).getName());
                        if (null != resultAudioId && !resultAudioId.equals("")) {
                            // Passing false opens the share panel rather than the mask.
                            showLoadingMaskUploadAudio(false);
                        } else {
                            //上传到服务器 Upload to the server
                            mPresenter.uploadAudioFile(file_path);
                        }
                    }
                });

                holder.deleteAudio = (ImageView) view.findViewById(R.id.delete_collection_audio);//删除
                holder.deleteAudio.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String file_path = Constants.AUDIO_COLLECTION_PATH + "/"
                                + mAudioCollectionListAdapter.getItem(viewHolder.index);
                        // Deletion goes through the presenter's confirmation dialog, which
                        // receives the full path.
                        mPresenter.showDeleteFileAlertDialog(mContext, file_path);
                    }
                });

                view.setTag(holder);
            } else {
                Log.i("Collection", "reuse View index:" + index);
                holder = (ViewHolder) view.getTag();
                // A recycled row gets the new position, so its existing listeners now target this
                // item.
                holder.index = index;
            }
            if (file != null) {
                String name = file.getName();

                Log.i("Collection", "set audioName:" + name);
                Log.i("Collection", "get audioName:" + holder.audioName.getText());
                holder.audioName.setText(name);

                // Shows the file's last-modified time as a local date, for example 2024-03-05; a
                // file that no longer exists reports 0, which formats as the start of the epoch.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Log.i("lastModify", file.lastModified() + "");

                Date d = new Date(file.lastModified());

                String lastModifyTs = sdf.format(d);

                // The text is taken from this Calendar, which holds the same millisecond value as
                // d, so the result equals the earlier format.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(file.lastModified());

                lastModifyTs = sdf.format(calendar.getTime());
                holder.audioDate.setText(lastModifyTs);

            }

            Log.i("AudioCollectionItem", Constants.AUDIO_COLLECTION_PATH + "/"
                    + mAudioCollectionListAdapter.getItem(index)
                    + " item:" + index);

            return view;
        }

        /**
         * Keeps the caller's list itself, so changes the caller makes to it later show up on the
         * next redraw.
         */
        public void refreshAudioCollectionList(List<String> list) {
            this.list = list;
            mAudioCollectionListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views plus the position it currently displays; stored as the row's tag.
     */
    static class ViewHolder {
        TextView audioName;
        TextView audioDate;
        ImageView playAudio;
        ImageView shareAudio;
        ImageView deleteAudio;
        /**
         * Rewritten on every reuse; the row's click listeners read it to find their file.
         */
        int index;
    }

}
