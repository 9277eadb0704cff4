/*
 * Builds the folder buckets shown for one media type (images, videos or audio) and posts them to
 * the view model's live data. run picks a branch by the media type's ordinal. It first groups that
 * type's database rows by parent folder through fetchImages, fetchVideos or fetchAudios, then
 * queries MitaRaRepository for the same type and posts that sorted list too, so on success the
 * repository list is posted last. Each grouping pass keeps its own bucket and path lists, filters
 * new buckets through MitaRaRepository.isIncluded, and posts only when at least one bucket
 * survived. Any exception in run clears the loading flag and is logged.
 */
package app.folder.coroutines;

import android.content.Context;
import android.os.Build;

import app.database.FileDao;
import app.extensions.ExtensionsKt;
import app.extensions.ToastUtils;
import app.files.query.MitaRaRepository;
import app.files.query.SortOrder;
import model.ActivitySource;
import model.FolderType;

import com.example.hazelfilemanager.db.AppDatabase;
import com.example.hazelfilemanager.dbmodel.AudiosFileData;
import com.example.hazelfilemanager.dbmodel.ImagesFileData;
import com.example.hazelfilemanager.dbmodel.VideosFileData;
import com.example.hazelfilemanager.filemanager.model.Bucket;
import com.example.hazelfilemanager.ui.media.folder.FolderViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads folder buckets for one media type (FolderViewModel.fetchData runs it on the IO
 * dispatcher). It carries the arguments captured at launch.
 */
public final class FolderFetchCoroutine {
    /**
     * These launch arguments are passed unchanged to every fetch and repository call: showHidden
     * and filter go to isIncluded and the queries, and sortMode goes to ToastUtils.sortBuckets.
     */
    public final boolean showHidden;
    public final ActivitySource filter;
    public final SortOrder sortMode;
    public final Context context;
    public final FolderViewModel viewModel;
    /**
     * Chooses the branch in run by ordinal: 0 is images, 1 is videos, and any other ordinal is
     * audio.
     */
    public final FolderType mediaType;

    public FolderFetchCoroutine(FolderType mediaType, FolderViewModel viewModel, Context context, boolean showHidden, ActivitySource filter, SortOrder sortMode) {
        this.mediaType = mediaType;
        this.viewModel = viewModel;
        this.context = context;
        this.showHidden = showHidden;
        this.filter = filter;
        this.sortMode = sortMode;
    }

    /**
     * Groups every audio row by folder. For each row it derives the folder path and creates a
     * bucket the first time that path appears; otherwise it adds one to the count and the file's
     * length to the size of the matching bucket. It returns without posting when the database or
     * DAO is null or the table is empty.
     */
    public static void fetchAudios(Context context, FolderViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
        String path = "";

        ArrayList<Bucket> bucketList = new ArrayList<>();
        // Records every path seen so far, including paths whose bucket isIncluded rejected, so
        // later rows of a rejected folder find no bucket and are dropped.
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList audioItem = new ArrayList();

        AppDatabase db = AppDatabase.DatabaseProvider.getInstance(context);
        // A null database or DAO leaves audioItem as the empty list, which ends the method at the
        // emptiness check.
        FileDao mediaDao = db != null ? db.mediaDao() : null;
        if (mediaDao != null) {
            audioItem = mediaDao.getAllAudios();
        }

        if (audioItem == null || audioItem.isEmpty()) {
            return;
        }

        for (AudiosFileData data : (ArrayList<AudiosFileData>) audioItem) {
            // folder holds the media file's own path, so its length and lastModified are the
            // file's, not the directory's.
            File folder = new File(data.getPath());
            String name = data.getName();
            // With an empty name, the folder is everything before the last slash, e.g.
            // /sdcard/Music/a.mp3 gives /sdcard/Music. A path with no slash makes lastIndexOf
            // return -1 and substring throw, which run catches.
            if (name.length() == 0) {
                path = data.getPath().substring(0, data.getPath().lastIndexOf("/"));
            } else {
                // With a name, the folder is the path with "/" + name removed, e.g.
                // /sdcard/Music/a.mp3 with name a.mp3 gives /sdcard/Music. String.replace removes
                // every occurrence, not only the last.
                path = data.getPath().replace("/" + data.getName(), "");
            }
            // The first row seen for a folder creates its bucket. That row's file becomes the
            // thumbnail, supplies lastModified and starts the count and size.
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setBucketSize(folder.length());
                bucket.setFolderName(ExtensionsKt.getParentFolderName(data.getPath()));
                // initializes the lazy repository before the static check
                viewModel.mitaRa.getValue();
                // Only buckets that pass this check are kept, and the check receives the media
                // file, not the folder path.
                if (MitaRaRepository.isIncluded(context, showHidden, filter, folder)) {
                    bucketList.add(bucket);
                }
            } else {
                // Scans all kept buckets for one whose path equals this row's folder. If that
                // folder's bucket was rejected, none matches and the row is not counted.
                for (Bucket b : bucketList) {
                    String bucketPath = b.getPath();
                    if (bucketPath != null && bucketPath.equals(path)) {
                        b.setTotalCount(b.getTotalCount() + 1);
                        b.setBucketSize(b.getBucketSize() + folder.length());
                    }
                }
            }
        }

        // An empty list posts nothing here and leaves isLoading for run to clear.
        if (!bucketList.isEmpty()) {
            viewModel.isLoading.postValue(Boolean.FALSE);
            viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, bucketList));
        }
    }

    /**
     * Follows the same grouping and filtering as fetchAudios, applied to the rows from
     * getAllImages.
     */
    public static void fetchImages(Context context, FolderViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
        String path = "";

        ArrayList<Bucket> bucketList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList imageItem = new ArrayList();

        AppDatabase db = AppDatabase.DatabaseProvider.getInstance(context);
        FileDao mediaDao = db != null ? db.mediaDao() : null;
        if (mediaDao != null) {
            imageItem = mediaDao.getAllImages();
        }

        if (imageItem == null || imageItem.isEmpty()) {
            return;
        }

        for (ImagesFileData data : (ArrayList<ImagesFileData>) imageItem) {
            File folder = new File(data.getPath());
            String name = data.getName();
            if (name.length() == 0) {
                path = data.getPath().substring(0, data.getPath().lastIndexOf("/"));
            } else {
                path = data.getPath().replace("/" + data.getName(), "");
            }
            // The first row of a new folder supplies the thumbnail, lastModified, a count of 1 and
            // the starting size. Repeated rows only add to the count and size.
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setBucketSize(folder.length());
                bucket.setFolderName(ExtensionsKt.getParentFolderName(data.getPath()));
                // initializes the lazy repository before the static check
                viewModel.mitaRa.getValue();
                if (MitaRaRepository.isIncluded(context, showHidden, filter, folder)) {
                    bucketList.add(bucket);
                }
            } else {
                for (Bucket b : bucketList) {
                    String bucketPath = b.getPath();
                    if (bucketPath != null && bucketPath.equals(path)) {
                        b.setTotalCount(b.getTotalCount() + 1);
                        b.setBucketSize(b.getBucketSize() + folder.length());
                    }
                }
            }
        }

        if (!bucketList.isEmpty()) {
            viewModel.isLoading.postValue(Boolean.FALSE);
            viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, bucketList));
        }
    }

    /**
     * Follows the same grouping and filtering as fetchAudios, applied to the rows from
     * getAllVideos.
     */
    public static void fetchVideos(Context context, FolderViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
        String path = "";

        ArrayList<Bucket> bucketList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList videoItem = new ArrayList();

        AppDatabase db = AppDatabase.DatabaseProvider.getInstance(context);
        FileDao mediaDao = db != null ? db.mediaDao() : null;
        if (mediaDao != null) {
            videoItem = mediaDao.getAllVideos();
        }

        if (videoItem == null || videoItem.isEmpty()) {
            return;
        }

        for (VideosFileData data : (ArrayList<VideosFileData>) videoItem) {
            File folder = new File(data.getPath());
            String name = data.getName();
            if (name.length() == 0) {
                path = data.getPath().substring(0, data.getPath().lastIndexOf("/"));
            } else {
                path = data.getPath().replace("/" + data.getName(), "");
            }
            // The first row of a new folder supplies the thumbnail, lastModified, a count of 1 and
            // the starting size. Repeated rows only add to the count and size.
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setBucketSize(folder.length());
                bucket.setFolderName(ExtensionsKt.getParentFolderName(data.getPath()));
                // initializes the lazy repository before the static check
                viewModel.mitaRa.getValue();
                if (MitaRaRepository.isIncluded(context, showHidden, filter, folder)) {
                    bucketList.add(bucket);
                }
            } else {
                for (Bucket b : bucketList) {
                    String bucketPath = b.getPath();
                    if (bucketPath != null && bucketPath.equals(path)) {
                        b.setTotalCount(b.getTotalCount() + 1);
                        b.setBucketSize(b.getBucketSize() + folder.length());
                    }
                }
            }
        }

        if (!bucketList.isEmpty()) {
            viewModel.isLoading.postValue(Boolean.FALSE);
            viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, bucketList));
        }
    }

    /**
     * Each branch posts the database-built buckets through its fetch method first, then posts the
     * sorted repository list, which replaces them in result.
     */
    public final void run() {
        try {
            switch (mediaType.ordinal()) {
                case 0: {
                    fetchImages(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    // The return value is discarded, and the query that follows is called
                    // statically on MitaRaRepository.
                    FolderViewModel.getRepository(viewModel);
                    list = MitaRaRepository.queryImages(context, showHidden, filter);
                    viewModel.isLoading.postValue(Boolean.FALSE);
                    // isLoading and result are posted even when the query returns an empty list,
                    // unlike the fetch methods.
                    viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
                case 1: {
                    fetchVideos(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    FolderViewModel.getRepository(viewModel);
                    list = MitaRaRepository.queryVideos(context, showHidden, filter);
                    viewModel.isLoading.postValue(Boolean.FALSE);
                    viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
                default: {
                    fetchAudios(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    // Above Android 10 (API 29), audio uses the scoped storage query; on API 29
                    // and below it uses queryAudios.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        FolderViewModel.getRepository(viewModel);
                        list = MitaRaRepository.queryAudios30ScopeStorage(context, showHidden, filter);
                    } else {
                        FolderViewModel.getRepository(viewModel);
                        list = MitaRaRepository.queryAudios(context, showHidden, filter);
                    }
                    viewModel.isLoading.postValue(Boolean.FALSE);
                    viewModel.result.postValue(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
            }
        } catch (Exception exception) {
            // This keeps the loading state from staying on when a fetch or query throws. The catch
            // posts no result of its own.
            viewModel.isLoading.postValue(Boolean.FALSE);
            timber.log.Timber.Tree logger = timber.log.Timber.tag("FolderViewModel");
            logger.e(exception, "fetchData: ");
        }
    }
}
