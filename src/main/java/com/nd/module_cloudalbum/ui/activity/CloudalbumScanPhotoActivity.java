/*
 * Shows one photo at a time out of the list passed in the intent, with mPosition as the index
 * every action reaches through photo(). Two presenters share the screen: one acts on the photo
 * itself (cover, download, edit, delete), and the other handles its praises and comments. show
 * redraws the photo and reloads both the praise and comment lists whenever the position changes.
 * Every change to the photo or album calls changed, which sets RESULT_OK with the album and
 * timeline refresh flags, so the caller knows to refresh once the viewer closes.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAbsActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoInteractionPresenter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoInteractionPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumScanPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.accountclient.CurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * The photo viewer: a photo of a list, its title and place in the list; "previous" and "next" go
 * through the list; the photo made the album's cover, saved into the pictures folder, renamed or
 * deleted. Changed, the caller gets RESULT_OK asking to refresh its lists. Below the photo: who
 * praised it (opening the list of all its admirers), the praise of the signed-in user, and the
 * comments, which are written, sent and deleted here.
 */
public class CloudalbumScanPhotoActivity extends CloudalbumAbsActivity implements CloudalbumScanPhotoPresenter.View,
        CloudalbumPhotoInteractionPresenter.View {
    /**
     * The list the viewer walks and shrinks on deletion; once show has accepted a position,
     * mPosition indexes into it.
     */
    private ArrayList<PhotoExt> mPhotos;
    /**
     * Albums by id, consulted first when resolving a photo's album; it may be empty.
     */
    private HashMap<String, Album> mAlbums;
    private Album mAlbum;
    private int mPosition;
    private CloudalbumScanPhotoPresenter mPresenter;
    private CloudalbumPhotoInteractionPresenter mInteraction;
    /**
     * Whether the signed-in user's name was in the last praise list; it decides whether a tap on
     * praise sends 1 or 0.
     */
    private boolean mPraised;

    public static void launchForResultFromTimeLine(Activity activity, Album album, HashMap<String, Album> albums,
                                                   ArrayList<PhotoExt> photos, int position, int requestCode,
                                                   String ownerUri, String ownerType, PhotoTask photoTask,
                                                   String bizContextId) {
        Intent intent = ownerIntent(activity, CloudalbumScanPhotoActivity.class, ownerUri, ownerType, photoTask, bizContextId);
        intent.putExtra("cloudalbum_key_album", (java.io.Serializable) album);
        intent.putExtra("cloudalbum_key_albums", albums);
        intent.putExtra("cloudalbum_key_photos", photos);
        intent.putExtra("cloudalbum_key_position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        mPhotos = (ArrayList<PhotoExt>) getIntent().getSerializableExtra("cloudalbum_key_photos");
        mAlbums = (HashMap<String, Album>) getIntent().getSerializableExtra("cloudalbum_key_albums");
        mAlbum = (Album) getIntent().getSerializableExtra("cloudalbum_key_album");
        // Without the extra the viewer starts at the first photo.
        mPosition = getIntent().getIntExtra("cloudalbum_key_position", 0);
        mPresenter = new CloudalbumScanPhotoPresenterImpl(this, mBizContextId);
        // Previous and next go through show, which ignores positions outside the list, so taps at
        // either end do nothing.
        findViewById(R.id.tv_previous).setOnClickListener(view -> show(mPosition - 1));
        findViewById(R.id.tv_next).setOnClickListener(view -> show(mPosition + 1));
        // The cover is set on the album the shown photo belongs to, resolved through albumOf,
        // using the photo's image.
        findViewById(R.id.tv_set_cover).setOnClickListener(view -> mPresenter.setCoverPhoto(albumOf(photo()), photo().getImage()));
        findViewById(R.id.tv_download).setOnClickListener(view -> download(photo()));
        findViewById(R.id.tv_delete).setOnClickListener(view -> mPresenter.deletePhoto(photo()));
        findViewById(R.id.tv_edit).setOnClickListener(view -> edit(photo()));
        mInteraction = new CloudalbumPhotoInteractionPresenterImpl(this, mBizContextId);
        findViewById(R.id.tv_praise).setOnClickListener(view -> {
            PraiseAction action = new PraiseAction();
            // Toggles the praise: 1 when the user has not praised the photo, 0 when they have,
            // going by the last praise list.
            action.setAction(mPraised ? 0 : 1);
            mInteraction.postPraise(photo(), action);
        });
        findViewById(R.id.tv_admirers).setOnClickListener(view -> CloudalbumAllAdmirersListActivity.launch(this,
                photo().getPhotoId(), mOwnerUri, mOwnerType, mBizContextId));
        // Whatever is typed is sent, empty text included; the field is cleared only in
        // commentAdded.
        findViewById(R.id.tv_send_comment).setOnClickListener(view -> {
            Comment comment = new Comment();
            comment.setContent(((EditText) findViewById(R.id.et_comment)).getText().toString());
            mInteraction.addComment(photo(), comment);
        });
        // An initial index outside the list leaves the screen blank, because show ignores it.
        show(mPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mInteraction.onDestroy();
    }

    /**
     * Needs mPhotos to be non-null and mPosition inside it; show sets mPosition only after
     * checking both.
     */
    private Photo photo() {
        return mPhotos.get(mPosition).getPhoto();
    }

    /**
     * Looks the album up in mAlbums by the photo's album id; failing that, it reuses mAlbum when
     * the ids match, else a new Album, and sets the photo's album id on it. Example: with mAlbums
     * empty and mAlbum holding a1, a photo in a1 gets mAlbum, and a photo in a2 gets a new album
     * with id a2.
     */
    private Album albumOf(Photo photo) {
        Album album = mAlbums == null ? null : mAlbums.get(photo.getAlbumId());
        if (album == null) {
            album = mAlbum != null && photo.getAlbumId().equals(mAlbum.getAlbumId()) ? mAlbum : new Album();
            album.setAlbumId(photo.getAlbumId());
        }
        return album;
    }

    private void show(int position) {
        if (mPhotos == null || position < 0 || position >= mPhotos.size()) {
            return;
        }
        // The position is committed only after the bounds check, so photo() keeps a valid index.
        mPosition = position;
        Photo photo = photo();
        ((TextView) findViewById(R.id.tv_photo_title)).setText(photo.getTitle());
        ((TextView) findViewById(R.id.tv_photo_index)).setText((position + 1) + "/" + mPhotos.size());
        // A photo without an image leaves the image view as it was.
        if (photo.getImage() != null) {
            ImageUtils.showImage((ImageView) findViewById(R.id.iv_photo), photo.getImage().getSrc());
        }
        mInteraction.getPraiseList(photo.getPhotoId());
        mInteraction.getCommentList(photo.getPhotoId());
    }

    /**
     * Runs the save into the pictures folder in an Observable composed with
     * RxUtil.applySchedulers. Only after a successful save is the presenter told of the download;
     * a failed save just shows the failure toast.
     */
    private void download(final Photo photo) {
        Observable.fromCallable(() -> LocalFileUtil.saveImageToGallery(photo, false, getApplicationContext(), getAlbumOwner()))
                .compose(RxUtil.<Boolean>applySchedulers())
                .subscribe(saved -> {
                    if (saved) {
                        mPresenter.downloadPhoto(photo, false, null);
                    } else {
                        ToastUtils.display(this, R.string.cloudalbum_download_photo_failed);
                    }
                });
    }

    /**
     * Only the title is editable; the photo's description and album id are sent unchanged.
     */
    private void edit(final Photo photo) {
        final EditText input = new EditText(this);
        input.setText(photo.getTitle());
        new AlertDialog.Builder(this)
                .setTitle(R.string.cloudalbum_edit_photo)
                .setView(input)
                .setPositiveButton(R.string.cloudalbum_confirm, (dialog, which) -> mPresenter.editPhoto(photo,
                        input.getText().toString(), photo.getDescription(), photo.getAlbumId(), null))
                .setNegativeButton(R.string.cloudalbum_cancel, null)
                .show();
    }

    /**
     * Each call sets the same result again, which takes effect when the activity finishes, so
     * repeated changes simply keep it.
     */
    private void changed() {
        setResult(RESULT_OK, new Intent().putExtra("bundlekey_shouldrefresh_album", true)
                .putExtra("bundlekey_shouldrefresh_timeline", true));
    }

    @Override
    public void deletePhotoSuccessful() {
        // The result is set before the removal, so the caller still refreshes when this was the
        // last photo and the viewer closes.
        changed();
        mPhotos.remove(mPosition);
        if (mPhotos.isEmpty()) {
            finish();
        } else {
            // Stays on the same index, which now holds the following photo, or steps back when the
            // last one went: deleting index 4 of 5 shows index 3 of the remaining 4.
            show(Math.min(mPosition, mPhotos.size() - 1));
        }
    }

    @Override
    public void photoDownloaded() {
        ToastUtils.display(this, R.string.cloudalbum_download_success);
    }

    @Override
    public void updatePhoto(Photo photo) {
        changed();
        // The edited photo replaces the bean inside the list entry, so paging back and forth keeps
        // the edit, and show redraws it.
        mPhotos.get(mPosition).setPhoto(photo);
        show(mPosition);
    }

    @Override
    public void setAlbumAndPhotoExtList(Album album, List<PhotoExt> photos) {
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus status) {
    }

    @Override
    public void setPortraitData(PhotoExt photoExt) {
    }

    @Override
    public void coverSuccess(Album album) {
        // Setting a cover counts as a change, so the caller refreshes its album list.
        changed();
        ToastUtils.display(this, R.string.cloudalbum_set_cover_success);
    }

    @Override
    public void pending() {
        // Presenter requests show the generic loading indicator.
        pending(R.string.cloudalbum_loading);
    }

    @Override
    public void commentAdded(Comment comment) {
        // The loading indicator is closed and the field emptied, then the whole comment list is
        // fetched again instead of inserting the new comment locally.
        cleanPending();
        ((EditText) findViewById(R.id.et_comment)).setText("");
        mInteraction.getCommentList(photo().getPhotoId());
    }

    @Override
    public void commentDeleted() {
        // The list is fetched again so the removed comment disappears.
        mInteraction.getCommentList(photo().getPhotoId());
    }

    @Override
    public void gotCommentList(ArrayList<Comment> comments) {
        // Rows are rebuilt from scratch each time; a null list leaves the comment area empty.
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_comments);
        list.removeAllViews();
        if (comments == null) {
            return;
        }
        for (final Comment comment : comments) {
            LinearLayout row = new LinearLayout(this);
            TextView content = new TextView(this);
            content.setText(comment.getContent());
            row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Only comments written by the signed-in user get a delete button.
            if (ImUtil.isCurrentUser(comment.getUserId())) {
                TextView delete = new TextView(this);
                delete.setText(R.string.cloudalbum_delete);
                delete.setOnClickListener(view -> mInteraction.deleteComment(photo(), comment.getCommentId()));
                row.addView(delete);
            }
            list.addView(row);
        }
    }

    @Override
    public void gotPraiseList(ArrayList<String> names) {
        // the list names each admirer as ImUtil.getUserDisplayName does: nick name, else uid
        CurrentUser me = ImUtil.getCurrentUser();
        // The signed-in user's name is built the same way, so a plain string match finds them
        // among the admirers.
        String myName = me == null || me.getUser() == null || TextUtils.isEmpty(me.getUser().getNickName())
                ? ImUtil.getCurrentUidStr() : me.getUser().getNickName();
        // This flag decides whether the next praise tap sends 1 or 0.
        mPraised = names.contains(myName);
        ((TextView) findViewById(R.id.tv_praise)).setText(mPraised ? R.string.cloudalbum_praised : R.string.cloudalbum_praise);
        ((TextView) findViewById(R.id.tv_admirers)).setText(TextUtils.join(", ", names));
    }

    @Override
    public void praisePosted(boolean praised) {
        // Whatever the outcome, the praise list is fetched again, which resets mPraised and both
        // labels.
        mInteraction.getPraiseList(photo().getPhotoId());
    }
}
