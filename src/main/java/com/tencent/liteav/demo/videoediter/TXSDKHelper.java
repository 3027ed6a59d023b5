/*
 * Copies the bundled sticker images into app storage folders and builds sample sticker data for
 * the video editor. One shared instance keeps the context passed to init, and getTestBitmap later
 * uses it to resolve paths, so init must run first. installPaster copies the assets once per
 * instance, and on API 23 and above only when the external-storage write permission is granted.
 * The two test methods read the current editer and video info from TCVideoEditerWrapper. One
 * queues a placement record in TCPasterViewInfoManager; the other scales a test image to the
 * on-screen video size and passes it to the editer as a paster.
 */
package com.tencent.liteav.demo.videoediter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.liteav.demo.common.utils.BitmapUtil;
import com.tencent.liteav.demo.common.utils.FileUtils;
import com.tencent.liteav.demo.common.utils.TXSDKUtil;
import com.tencent.liteav.demo.videoediter.bubble.TCBubbleViewInfoManager;
import com.tencent.liteav.demo.videoediter.paster.TCPasterViewInfo;
import com.tencent.liteav.demo.videoediter.paster.TCPasterViewInfoManager;
import com.tencent.liteav.demo.videoediter.paster.view.PasterOperationView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助客户快速集成，生成相关素材文件等
 */
@NBSInstrumented
public class TXSDKHelper {
    boolean isTest = false;
    private static volatile TXSDKHelper instance;
    private Context context;
    /**
     * Set only after both copies have run, so it stays false while the permission is missing and a
     * later call can still install.
     */
    private boolean isInstaller = false;

    /**
     * TXSDKHelper 单例模式
     */
    public static TXSDKHelper getInstance() {
        // Double-checked locking avoids taking the lock once the instance exists. The field is
        // volatile.
        if (instance == null) {
            synchronized (TXSDKHelper.class) {
                if (instance == null) {
                    instance = new TXSDKHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否打开测试
     * @param isTest
     */
    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    /**
     * 初始化调用
     * @param context
     */
    public void init(Context context) {
        // Kept for getTestBitmap, which takes no context parameter of its own.
        this.context = context;
        installPaster(context);
    }

    /**
     * 安装静态贴纸，动态贴纸到指定目录
     * @param context
     */
    public void installPaster(Context context) {
        boolean isPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 the permission is granted at install time, so isPermission keeps its
            // default true.
            isPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        // When permission is denied nothing is copied and the flag stays false, so calling
        // installPaster again after the grant installs the assets.
        if (isPermission && !isInstaller) {
            //静态贴纸
            installStaticPaster(context);

            //动态贴纸
            installAnimatedPaster(context);
            isInstaller = true;
        }
    }

    /**
     * 静态贴纸复制到本地
     * @param context
     */
    private void installStaticPaster(Context context) {
        String descFolder = TXSDKUtil.getPasterSDcardFolder(context);
        final File folder = new File(descFolder);
        if (!folder.exists()) {
            // mkdirs also creates missing parent folders; its return value is not checked before
            // copying.
            folder.mkdirs();
        }
        FileUtils.copyFilesFromAssets(context, "paster", descFolder);
    }

    /**
     * 动态贴纸复制到本地
     * @param context
     */
    private void installAnimatedPaster(Context context) {
        String descFolder = TXSDKUtil.getAnimatedPasterSDcardFolder(context);
        final File folder = new File(descFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileUtils.copyFilesFromAssets(context, "AnimatedPaster", descFolder);
    }


    /**
     * 获取静态贴纸路经
     * @param context
     * @param relativePath
     * @return
     */
    public String getStaticPasterPath(Context context, String relativePath){
        // The relative path is appended to the folder string as is, so any separator between them
        // must already be present in one of the two.
        return TXSDKUtil.getPasterSDcardFolder(context) + relativePath;
    }

    /**
     * 页面关闭时调用
     */
    public void clear() {
        TCBubbleViewInfoManager.getInstance().clear();
        TCPasterViewInfoManager.getInstance().clear();
        TCVideoEditerWrapper.getInstance().clear();
    }

    /**
     * 添加贴纸动画数据
     * @param context
     */
    public void addTestPasterInfo(Context context) {

        TXVideoEditer editer = TCVideoEditerWrapper.getInstance().getEditer();

        // Without an editer nothing is queued, and the video info is never read.
        if (null != editer) {
            TXVideoEditConstants.TXVideoInfo info = TCVideoEditerWrapper.getInstance().getTXVideoInfo();


            TCPasterViewInfo viewInfo = new TCPasterViewInfo();

            viewInfo.isVideoInfoPaster = true;
            viewInfo.setStartTime(0);
            // The sticker is shown for the whole video, from 0 to its duration.
            viewInfo.setEndTime(info.duration);
            viewInfo.setPasterPath(getStaticPasterPath(context, "controller/controller.png"));
            viewInfo.setName("controller");

            // The scale is computed against the video's full resolution, and size[1] is the
            // image's unscaled height.
            double scale = BitmapUtil.calBitmapScale(viewInfo.getPasterPath(), (int) info.width, (int) info.height);
            int size[] = BitmapUtil.decodeImageFileSize(viewInfo.getPasterPath());
            viewInfo.setImageScale((float) scale);
            viewInfo.setRotation(0);
            viewInfo.setViewType(PasterOperationView.TYPE_CHILD_VIEW_PASTER);
            viewInfo.setViewCenterX(info.width / 2);
            // The centre is placed half a scaled image height above the video's bottom, so the
            // image's lower edge sits on it. For example, with height 1280, image height 200 and
            // scale 0.5, the centre is 1280 - 50 = 1230.
            viewInfo.setViewCenterY((float) (info.height - size[1] * scale / 2));

            TCPasterViewInfoManager.getInstance().add(viewInfo);
        }

    }

    /**
     * 添加贴纸数据
     * @param context
     * @param preview
     */
    public void addTestPaster(Context context, View preview){
        TXVideoEditer editer = TCVideoEditerWrapper.getInstance().getEditer();
        if (null != editer) {
            // 设置贴纸信息
            List<TXVideoEditConstants.TXPaster> pasterList = new ArrayList<TXVideoEditConstants.TXPaster>();
            TXVideoEditConstants.TXPaster paster = new TXVideoEditConstants.TXPaster();
            TXVideoEditConstants.TXVideoInfo info = TCVideoEditerWrapper.getInstance().getTXVideoInfo();

            paster.startTime = 0;
            paster.endTime = info.duration;

            // This is the video's displayed size inside the preview, so the test bitmap is scaled
            // to on-screen pixels rather than to the video's resolution.
            int size[] = getPreviewVideoSize(info, preview);

            Bitmap bitmap = getTestBitmap(size);

            paster.pasterImage = bitmap;

            TXVideoEditConstants.TXRect viewRect = new TXVideoEditConstants.TXRect();
            viewRect.width = bitmap.getWidth();

            // Aligns the bitmap's bottom edge with the bottom of the displayed video height; the
            // rect's height is not set here.
            viewRect.y = size[1] - bitmap.getHeight();
            if (preview != null && preview.getWidth() > 0) {
                // Centres the bitmap on the preview's width. For example, a 1080-wide preview and
                // a 300-wide bitmap give x = 540 - 150 = 390.
                viewRect.x = preview.getWidth() / 2 - viewRect.width / (float) 2.0;
            } else {
                viewRect.x = 0;
            }
            paster.frame = viewRect;

            pasterList.add(paster);

            // The editer receives a list holding just this one paster.
            editer.setPasterList(pasterList);
        }
    }

    /**
     * 测试贴纸图片
     * @param size
     * @return
     */
    public Bitmap getTestBitmap(int size[]) {
        // Resolves the test image using the context stored by init.
        Bitmap temp = NBSBitmapFactoryInstrumentation.decodeFile(getStaticPasterPath(context, "test/test.png"));
        double scale = BitmapUtil.calBitmapScale(temp, size[0], size[1]);

        Bitmap bitmap = BitmapUtil.compressSize(temp, (float) scale);
        // The decoded source is recycled once compressSize has produced the returned bitmap.
        if (null != temp && !temp.isRecycled()) {
            try {
                temp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;

    }

    /**
     * 获取屏幕显示的合适尺寸
     * @param info
     * @param preview
     * @return
     */
    public int[] getPreviewVideoSize(TXVideoEditConstants.TXVideoInfo info, View preview) {
        int width, height;
        width = (int) info.width;
        height = (int) info.height;
        // If the preview is missing or not yet laid out, the video's own width and height are
        // returned.
        if (preview != null && preview.getHeight() > 0 && preview.getWidth() > 0) {
            // The aspect ratios are compared so the video fits inside the preview. A 720x1280
            // video (0.5625) in a 1080x1440 preview (0.75) is relatively narrower, so height
            // becomes 1440 and width becomes 810.
            double videoScale = info.width * 1.0 / info.height;
            double previewScale = preview.getWidth() * 1.0 / preview.getHeight();
            if (videoScale < previewScale) {
                height = preview.getHeight();
                width = (int) (height * (info.width * 1.0 / info.height));
            } else if (videoScale > previewScale) {
                width = preview.getWidth();
                height = (int) (width * (info.height * 1.0 / info.width));
            } else {
                // Equal ratios fill the preview exactly.
                width = preview.getWidth();
                height = preview.getHeight();
            }
        }
        return new int[]{width, height};

    }


}
