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

import bh.v_2;

import com.example.hazelfilemanager.db.AppDatabase;
import com.example.hazelfilemanager.dbmodel.AudiosFileData;
import com.example.hazelfilemanager.dbmodel.ImagesFileData;
import com.example.hazelfilemanager.dbmodel.VideosFileData;
import com.example.hazelfilemanager.filemanager.model.Bucket;

import java.io.File;
import java.util.ArrayList;

import kotlin.text.StringsKt;

import wh.d0_2;

/**
 * Loads folder buckets for one media type on a coroutine. It carries the arguments captured at
 * launch, and create() copies them into a fresh instance.
 */
@hh.e_2(
    c = "com.example.hazelfilemanager.ui.media.folder.FolderViewModel$fetchData$1",
    f = "FolderViewModel.kt",
    l = {},
    m = "invokeSuspend"
)
public final class FolderFetchCoroutine extends hh.i_2 implements nh.p_2 {
    public final boolean showHidden;
    public final ActivitySource filter;
    public final SortOrder sortMode;
    public final Context context;
    public final FileViewModel viewModel;
    public final FolderType mediaType;

    // The 2 passed to super matches the two-argument invoke below.
    public FolderFetchCoroutine(FolderType mediaType, FileViewModel viewModel, Context context, boolean showHidden, ActivitySource filter, SortOrder sortMode, fh.d_2<? super FolderFetchCoroutine> completion) {
        super(2, (fh.d_2) completion);
        this.mediaType = mediaType;
        this.viewModel = viewModel;
        this.context = context;
        this.showHidden = showHidden;
        this.filter = filter;
        this.sortMode = sortMode;
    }

    // Groups the cached audio rows by folder into Buckets and publishes them. An empty or missing
    // table returns without touching isLoading or result.
    public static void fetchAudios(Context context, FileViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
        String path = "";

        ArrayList<Bucket> bucketList = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList audioItem = new ArrayList();

        AppDatabase db = AppDatabase.DatabaseProvider.getInstance(context);
        FileDao mediaDao = db != null ? db.mediaDao() : null;
        if (mediaDao != null) {
            audioItem = mediaDao.getAllAudios();
        }

        if (audioItem == null || audioItem.isEmpty()) {
            return;
        }

        for (AudiosFileData data : (ArrayList<AudiosFileData>) audioItem) {
            File folder = new File(data.getPath());
            String name = data.getName();
            // The folder key is a prefix of the stored path when the name is empty. Otherwise it
            // comes from the path with "/" + name taken out. Rows with the same key share one
            // bucket.
            if (name.length() == 0) {
                path = data.getPath().subSequence(0, StringsKt.m(data.getPath(), "/", 6)).toString();
            } else {
                path = StringsKt.u(data.getPath(), "/" + data.getName(), "");
            }
            // The first row seen for a folder creates its bucket. That row's file becomes the
            // thumbnail and supplies lastModified.
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setFolderName(ExtensionsKt.getGrandParentPath(data.getPath()));
                // initializes the lazy repository before the static check
                viewModel.mitaRa.getValue();
                // Inclusion is decided once per folder, by its first row. The key is already in
                // pathList, so later rows of an excluded folder find no bucket in the else branch
                // and are dropped.
                if (MitaRaRepository.isIncluded(context, showHidden, filter, folder)) {
                    bucketList.add(bucket);
                }
            } else {
                // Keys in pathList are unique, so at most one bucket matches here.
                for (Bucket b : bucketList) {
                    String bucketPath = b.getPath();
                    if (bucketPath != null && bucketPath.equals(path)) {
                        b.setTotalCount(b.getTotalCount() + 1);
                        b.setBucketSize(b.getBucketSize() + folder.length());
                    }
                }
            }
        }

        // An empty list is never published, so isLoading keeps its earlier value in that case.
        if (!bucketList.isEmpty()) {
            viewModel.isLoading.k(Boolean.FALSE);
            viewModel.result.k(ToastUtils.sortBuckets(sortMode, bucketList));
        }
    }

    // Same grouping as fetchAudios, over the cached image rows.
    public static void fetchImages(Context context, FileViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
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
                path = data.getPath().subSequence(0, StringsKt.m(data.getPath(), "/", 6)).toString();
            } else {
                path = StringsKt.u(data.getPath(), "/" + data.getName(), "");
            }
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setFolderName(ExtensionsKt.getGrandParentPath(data.getPath()));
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
            viewModel.isLoading.k(Boolean.FALSE);
            viewModel.result.k(ToastUtils.sortBuckets(sortMode, bucketList));
        }
    }

    // Same grouping as fetchAudios, over the cached video rows.
    public static void fetchVideos(Context context, FileViewModel viewModel, SortOrder sortMode, boolean showHidden, ActivitySource filter) {
        String path = "";

        ArrayList<Bucket> repository = new ArrayList<>();
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList videoItem = new ArrayList();

        AppDatabase db = AppDatabase.DatabaseProvider.getInstance(context);
        FileDao mediaDao = db != null ? db.mediaDao() : null;
        if (mediaDao != null) {
            videoItem = mediaDao.getAllFileData();
        }

        if (videoItem == null || videoItem.isEmpty()) {
            return;
        }

        for (VideosFileData data : (ArrayList<VideosFileData>) videoItem) {
            File folder = new File(data.getPath());
            String name = data.getName();
            if (name.length() == 0) {
                path = data.getPath().subSequence(0, StringsKt.m(data.getPath(), "/", 6)).toString();
            } else {
                path = StringsKt.u(data.getPath(), "/" + data.getName(), "");
            }
            if (!pathList.contains(path)) {
                Bucket bucket = new Bucket();
                pathList.add(path);
                bucket.setBucketThumbnail(folder.getAbsolutePath());
                bucket.setPath(path);
                bucket.setLastModified(folder.lastModified());
                bucket.setTotalCount(1);
                bucket.setFolderName(ExtensionsKt.getGrandParentPath(data.getPath()));
                // initializes the lazy repository before the static check
                viewModel.mitaRa.getValue();
                if (MitaRaRepository.isIncluded(context, showHidden, filter, folder)) {
                    repository.add(bucket);
                }
            } else {
                for (Bucket b : repository) {
                    String bucketPath = b.getPath();
                    if (bucketPath != null && bucketPath.equals(path)) {
                        b.setTotalCount(b.getTotalCount() + 1);
                        b.setBucketSize(b.getBucketSize() + folder.length());
                    }
                }
            }
        }

        if (!repository.isEmpty()) {
            viewModel.isLoading.k(Boolean.FALSE);
            viewModel.result.k(ToastUtils.sortBuckets(sortMode, repository));
        }
    }

    @Override
    public final fh.d_2<v_2> create(Object value, fh.d_2<?> completion) {
        return (fh.d_2<v_2>) (fh.d_2) new FolderFetchCoroutine(mediaType, viewModel, context, showHidden, filter, sortMode, (fh.d_2) completion);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Builds a fresh instance from the captured fields and runs it straight away.
        return ((FolderFetchCoroutine) (Object) this.create((d0_2) object, (fh.d_2) object2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        bh.j_2.b(object);
        try {
            // The branches depend on FolderType's constant order: 0 is images, 1 is videos, and
            // anything else is audio. Reordering the enum changes which query runs.
            switch (mediaType.ordinal()) {
                case 0: {
                    // Results are published twice: first the database buckets, if any, then the
                    // live query. If the query throws, the database buckets remain the last
                    // published result.
                    fetchImages(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    FileViewModel.getRepository(viewModel);
                    list = MitaRaRepository.queryImages(context, showHidden, filter);
                    viewModel.isLoading.k(Boolean.FALSE);
                    viewModel.result.k(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
                case 1: {
                    fetchVideos(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    FileViewModel.getRepository(viewModel);
                    list = MitaRaRepository.queryVideos(context, showHidden, filter);
                    viewModel.isLoading.k(Boolean.FALSE);
                    viewModel.result.k(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
                default: {
                    fetchAudios(context, viewModel, sortMode, showHidden, filter);
                    ArrayList list = new ArrayList<>();
                    // API 30 and above take the scoped-storage audio query.
                    if (Build.VERSION.SDK_INT > 29) {
                        FileViewModel.getRepository(viewModel);
                        list = MitaRaRepository.queryAudios30ScopeStorage(context, showHidden, filter);
                    } else {
                        FileViewModel.getRepository(viewModel);
                        list = MitaRaRepository.queryAudios(context, showHidden, filter);
                    }
                    viewModel.isLoading.k(Boolean.FALSE);
                    viewModel.result.k(ToastUtils.sortBuckets(sortMode, list));
                    break;
                }
            }
        } catch (Exception exception) {
            // Any failure in either step still clears the loading flag, so the screen does not
            // stay in the loading state. The error is only logged.
            viewModel.isLoading.k(Boolean.FALSE);
            uj.a_2.b_2 logger = uj.a_2.a;
            logger.o("FolderViewModel");
            logger.e(exception, "fetchData: ");
        }
        return v_2.a;
    }
}
