/*
 * Drives the request path end to end. Each test builds a Request as an anonymous subclass named
 * after the view method it should reach, hands it to a presenter built on a RecordingView, and
 * checks the field that view method fills. The server is started once for the whole class. Tests
 * that go through the network poll with TestSupport.idleUntil, with a limit of 20000, until that
 * field is non-null. The first test skips the network and feeds a ready Result to setResult, so
 * only the dispatch by request name is checked.
 */
package com.norvodex.secnicguid.http;

import com.norvodex.secnicguid.TestSupport;
import com.norvodex.secnicguid.contract.ICommonContract;
import com.norvodex.secnicguid.entry.ArticleCountData;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.entry.UploadFileData;
import com.norvodex.secnicguid.presenter.FeedBackPresenterImpl;
import com.norvodex.secnicguid.presenter.MainPresenterImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The request pipeline every screen receives its data through: presenter, BaseModelImpl,
 * DefaultAsyncTask, HttpUtil, the guide server, JsonUtils, and the view's "on" method.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    /**
     * Runs once before any test, so every test in the class shares one server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void presenterHandsResultToTheViewMethodNamedAfterTheRequest() {
        RecordingView view = new RecordingView();
        // The empty braces make an anonymous subclass, as for every Request in this class; the
        // test expects the name "district" to route the result to onDistrict.
        Request<DistrictData> request = new Request<DistrictData>("district") {
        };
        Result<DistrictData> result = new Result<>(request, new DistrictData(), ResultType.SUCCESS);
        // setResult is called directly, so nothing is sent; the view must receive the very same
        // Result instance, and onArticleCount must not run, so articleCount stays null.
        new MainPresenterImpl(view).setResult(result);
        assertSame(result, view.district);
        assertEquals(null, view.articleCount);
    }

    @Test
    public void unreachableHostGivesCodeMinusOneAndTheTimeoutText() {
        RecordingView view = new RecordingView();
        // The reserved .invalid domain never resolves, so the request fails before any server
        // answers; the pipeline must still call onDistrict, with a DistrictData of code -1 and the
        // fixed message asserted below.
        new MainPresenterImpl(view).district(districtRequest("https://unreachable.invalid/qcx-navigator/app/scenery/list"));
        TestSupport.idleUntil(() -> view.district != null, 20000);
        assertEquals(-1, view.district.getData().getCode());
        assertEquals("网络请求超时", view.district.getData().getMsg());
    }

    @Test
    public void districtRequestReachesTheServerAndComesBackAsAreas() {
        RecordingView view = new RecordingView();
        new MainPresenterImpl(view).district(districtRequest("https://www.scenic-guide.example/qcx-navigator/app/scenery/list"));
        TestSupport.idleUntil(() -> view.district != null, 20000);
        DistrictData data = view.district.getData();
        // Code 0 is what the server's success looks like here, against -1 for the failed request
        // above.
        assertEquals(0, data.getCode());
        List<String> names = new ArrayList<>();
        for (DistrictData.DataBean bean : data.getData()) {
            names.add(bean.getName());
        }
        // names.toString() is the failure message, so a miss prints every area name that came
        // back.
        assertTrue(names.toString(), names.contains("唐家河国家级自然保护区"));
        assertTrue(names.toString(), names.contains("东河口地震遗址公园"));
    }

    @Test
    public void aGetValueWithSpacesAmpersandsAndChineseReachesTheServerWhole() {
        RecordingView view = new RecordingView();
        Request<DistrictData> request = districtRequest("https://www.scenic-guide.example/qcx-navigator/app/scenery/list");
        // put replaces the helper's domainUrl value with one holding spaces, an ampersand and
        // non-ASCII text; the message only matches if the server received the whole value, not one
        // cut off at the ampersand.
        request.getParmMap().put("domainUrl", "青川 & 唐家河");
        new MainPresenterImpl(view).district(request);
        TestSupport.idleUntil(() -> view.district != null, 20000);
        assertEquals("未知的域名: 青川 & 唐家河", view.district.getData().getMsg());
    }

    @Test
    public void multipartUploadReportsProgressAndTheStoredId() throws Exception {
        // 64 KiB of zero bytes: the content does not matter, only that the upload has a body of
        // some size.
        File picture = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[64 * 1024]);
        }
        RecordingView view = new RecordingView();
        Request<UploadFileData> request = new Request<UploadFileData>("uploadImga") {
        };
        // An empty map rather than none; the upload carries no parameters besides the file entry
        // below.
        request.setParamMap(new LinkedHashMap<String, String>(0));
        request.setRealUrl("https://www.scenic-guide.example/qcx-navigator/app/oss/upload");
        LinkedHashMap<String, String> fileMap = new LinkedHashMap<>(1);
        // The map goes from the field name "file" to the absolute path of the picture.
        fileMap.put("file", picture.getAbsolutePath());
        request.setFileMap(fileMap);
        // FeedBackPresenterImpl talks to the IFeedBackView side of RecordingView, whose
        // onProgressUpdate records each report.
        new FeedBackPresenterImpl(view).uploadImga(request);
        TestSupport.idleUntil(() -> view.upload != null, 20000);
        assertEquals(0, view.upload.getData().getCode());
        assertNotNull(view.upload.getData().getOssEntity().getId());
        // At least one progress value must have arrived, and the last one must be tagged with the
        // request's name.
        assertFalse(view.progress.isEmpty());
        assertEquals("uploadImga", view.progressMethod);
    }

    /**
     * Builds the GET request for the area list, with domainUrl set to the guide host. The URL is a
     * parameter, so one test can point it at an unreachable host. The returned request's parameter
     * map can still be changed before sending.
     */
    private static Request<DistrictData> districtRequest(String url) {
        Request<DistrictData> request = new Request<DistrictData>("district") {
        };
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("domainUrl", "www.scenic-guide.example");
        // setParamMap and setRequestMethod return the request, so the calls chain, and
        // setRealUrl's return value is handed back as the request.
        request.setParamMap(paramMap).setRequestMethod("GET");
        return request.setRealUrl(url);
    }

    /** A screen as the presenters see it, keeping what reaches it. */
    public static class RecordingView implements ICommonContract.IMainView, ICommonContract.IFeedBackView {
        /**
         * Each field is set only by its matching on method and is null until then; the tests poll
         * for non-null to know a result came in.
         */
        Result<DistrictData> district;
        Result<ArticleCountData> articleCount;
        Result<UploadFileData> upload;
        /**
         * Keeps every progress value in arrival order, while progressMethod keeps only the latest
         * method name.
         */
        final List<Integer> progress = new ArrayList<>();
        String progressMethod;

        /**
         * Every request-supplying method here returns null, because the tests pass their requests
         * to the presenters themselves.
         */
        @Override
        public Request<DistrictData> district() {
            return null;
        }

        @Override
        public void onDistrict(Result<DistrictData> result) {
            district = result;
        }

        @Override
        public Request<ArticleCountData> articleCount() {
            return null;
        }

        @Override
        public void onArticleCount(Result<ArticleCountData> result) {
            articleCount = result;
        }

        @Override
        public Request<com.norvodex.secnicguid.entry.FeedBackData> feedBack() {
            return null;
        }

        /**
         * Results for feedback, the second and third picture slots and deletion are dropped; no
         * test here looks at them.
         */
        @Override
        public void onFeedBack(Result<com.norvodex.secnicguid.entry.FeedBackData> result) {
        }

        @Override
        public Request<UploadFileData> uploadImga() {
            return null;
        }

        @Override
        public void onUploadImga(Result<UploadFileData> result) {
            upload = result;
        }

        @Override
        public Request<UploadFileData> uploadImgb() {
            return null;
        }

        @Override
        public void onUploadImgb(Result<UploadFileData> result) {
        }

        @Override
        public Request<UploadFileData> uploadImgc() {
            return null;
        }

        @Override
        public void onUploadImgc(Result<UploadFileData> result) {
        }

        @Override
        public Request<com.norvodex.secnicguid.entry.DeleteImgData> deleteImg() {
            return null;
        }

        @Override
        public void onDeleteImg(Result<com.norvodex.secnicguid.entry.DeleteImgData> result) {
        }

        /**
         * Runs once per progress report, overwriting the method name and appending the value.
         */
        @Override
        public void onProgressUpdate(String method, int value) {
            progressMethod = method;
            progress.add(value);
        }
    }
}
