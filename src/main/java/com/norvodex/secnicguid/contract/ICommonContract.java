/*
 * Declares, for each screen, a view interface and a presenter interface that mirror each other by
 * method name. The view builds a typed Request with xxx(), the presenter's xxx(Request) sends it,
 * and the result comes back through onXxx(Result) with the same data type. Most screens after the
 * home and spot screens take a RequestType when building their request. Every view also inherits
 * the upload progress callback from IBaseView.
 */
package com.norvodex.secnicguid.contract;

import com.norvodex.secnicguid.entry.ArticleCountData;
import com.norvodex.secnicguid.entry.ArticleData;
import com.norvodex.secnicguid.entry.CarouselData;
import com.norvodex.secnicguid.entry.CenterData;
import com.norvodex.secnicguid.entry.ClinicData;
import com.norvodex.secnicguid.entry.DeleteImgData;
import com.norvodex.secnicguid.entry.DepotData;
import com.norvodex.secnicguid.entry.DistrictData;
import com.norvodex.secnicguid.entry.DistrictDetailData;
import com.norvodex.secnicguid.entry.FeedBackData;
import com.norvodex.secnicguid.entry.FoodData;
import com.norvodex.secnicguid.entry.MenuData;
import com.norvodex.secnicguid.entry.PassagewayData;
import com.norvodex.secnicguid.entry.RecognitionData;
import com.norvodex.secnicguid.entry.RouteData;
import com.norvodex.secnicguid.entry.ShopData;
import com.norvodex.secnicguid.entry.SpotData;
import com.norvodex.secnicguid.entry.StayData;
import com.norvodex.secnicguid.entry.ToiletData;
import com.norvodex.secnicguid.entry.UploadFileData;
import com.norvodex.secnicguid.entry.WeatherData;
import com.norvodex.secnicguid.http.Request;
import com.norvodex.secnicguid.http.RequestType;
import com.norvodex.secnicguid.http.Result;
import com.norvodex.secnicguid.presenter.IBasePresenter;

/**
 * 页面与presenter的契约。页面用xxx()组装请求，presenter的xxx(Request)发出请求，
 * 结果回到页面的onXxx(Result)，方法名须与请求的method一致
 */
public interface ICommonContract {

    /**
     * 首页
     */
    interface IMainView extends IBaseView {
        /**
         * Builds the DistrictData request that IMainPresenter.district sends; its answer arrives
         * in onDistrict.
         */
        Request<DistrictData> district();

        void onDistrict(Result<DistrictData> result);

        /**
         * ArticleCountData carries the number of articles whose pass date has not gone by,
         * answered through onArticleCount.
         */
        Request<ArticleCountData> articleCount();

        void onArticleCount(Result<ArticleCountData> result);
    }

    /**
     * Each presenter extends IBasePresenter and declares one method per request of its view, named
     * identically so the result can find the matching onXxx.
     */
    interface IMainPresenter extends IBasePresenter {
        void district(Request<DistrictData> request);

        void articleCount(Request<ArticleCountData> request);
    }

    /**
     * 景区页面
     */
    interface IScenicAreaView extends IBaseView {
        /**
         * The scenic area screen makes four separate requests, and each is answered only through
         * the on-method of its own name.
         */
        Request<DistrictDetailData> districtDetail();

        void onDistrictDetail(Result<DistrictDetailData> result);

        Request<WeatherData> weather();

        void onWeather(Result<WeatherData> result);

        Request<MenuData> menu();

        void onMenu(Result<MenuData> result);

        Request<SpotData> spot();

        void onSpot(Result<SpotData> result);
    }

    interface IScenicAreaPresenter extends IBasePresenter {
        void districtDetail(Request<DistrictDetailData> request);

        void weather(Request<WeatherData> request);

        void menu(Request<MenuData> request);

        void spot(Request<SpotData> request);
    }

    /**
     * 景点详情页面
     */
    interface IScenicSpotView extends IBaseView {
        /**
         * Takes the spot's list entry so the request can refer to that spot; the returned picture
         * list may be empty.
         */
        Request<CarouselData> carousel(SpotData.PageBean.ListBean listBean);

        void onCarousel(Result<CarouselData> result);
    }

    interface IScenicSpotPresenter extends IBasePresenter {
        void carousel(Request<CarouselData> request);
    }

    /**
     * 文章列表
     */
    interface IArticleView extends IBaseView {
        /**
         * Unlike the builders above, this one takes a RequestType, which is passed in when the
         * request is built; the presenter side still receives only the finished Request.
         */
        Request<ArticleData> article(RequestType requestType);

        void onArticle(Result<ArticleData> result);
    }

    interface IArticlePresenter extends IBasePresenter {
        void article(Request<ArticleData> request);
    }

    /**
     * 智能识别
     */
    interface IAiIdentifyView extends IBaseView {
        Request<RecognitionData> recognition();

        void onRecognition(Result<RecognitionData> result);
    }

    interface IAiIdentifyPresenter extends IBasePresenter {
        void recognition(Request<RecognitionData> request);
    }

    /**
     * 意见反馈，三张图片各有一个上传请求
     */
    interface IFeedBackView extends IBaseView {
        Request<FeedBackData> feedBack();

        void onFeedBack(Result<FeedBackData> result);

        /**
         * The three picture slots use separate method names because results are routed by name.
         * One shared name would send every upload's result to the same handler, and the view could
         * not tell the slots apart.
         */
        Request<UploadFileData> uploadImga();

        void onUploadImga(Result<UploadFileData> result);

        Request<UploadFileData> uploadImgb();

        void onUploadImgb(Result<UploadFileData> result);

        Request<UploadFileData> uploadImgc();

        void onUploadImgc(Result<UploadFileData> result);

        /**
         * DeleteImgData holds only a code and a message; a code of 0 means success.
         */
        Request<DeleteImgData> deleteImg();

        void onDeleteImg(Result<DeleteImgData> result);
    }

    interface IFeedBackPresenter extends IBasePresenter {
        void feedBack(Request<FeedBackData> request);

        void uploadImga(Request<UploadFileData> request);

        void uploadImgb(Request<UploadFileData> request);

        void uploadImgc(Request<UploadFileData> request);

        void deleteImg(Request<DeleteImgData> request);
    }

    /**
     * 景区-景点
     */
    interface IScenicAreaSpotPresenter extends IBasePresenter {
        /**
         * Only a presenter is declared for the spot tab. Its spot method has the same name and
         * data type as IScenicAreaPresenter.spot.
         */
        void spot(Request<SpotData> request);
    }

    /**
     * 景区-线路
     */
    interface IScenicAreaRouteView extends IBaseView {
        /**
         * Each tab screen from here on builds its request from a RequestType and gets its list
         * back through a single on-method.
         */
        Request<RouteData> route(RequestType type);

        void onRoute(Result<RouteData> result);
    }

    interface IScenicAreaRoutePresenter extends IBasePresenter {
        void route(Request<RouteData> request);
    }

    /**
     * 景区-卫生间
     */
    interface IScenicAreaWcView extends IBaseView {
        Request<ToiletData> toilet(RequestType type);

        void onToilet(Result<ToiletData> result);
    }

    interface IScenicAreaWcPresenter extends IBasePresenter {
        void toilet(Request<ToiletData> request);
    }

    /**
     * 景区-游客中心（“其他”页面同用）
     */
    interface IScenicAreaCenterView extends IBaseView {
        Request<CenterData> center(RequestType type);

        void onCenter(Result<CenterData> result);
    }

    interface IScenicAreaCenterPresenter extends IBasePresenter {
        void center(Request<CenterData> request);
    }

    /**
     * 景区-医务室
     */
    interface IScenicAreaClinicView extends IBaseView {
        Request<ClinicData> clinic(RequestType type);

        void onClinic(Result<ClinicData> result);
    }

    interface IScenicAreaClinicPresenter extends IBasePresenter {
        void clinic(Request<ClinicData> request);
    }

    /**
     * 景区-停车场
     */
    interface IScenicAreaDepotView extends IBaseView {
        Request<DepotData> depot(RequestType type);

        void onDepot(Result<DepotData> result);
    }

    interface IScenicAreaDepotPresenter extends IBasePresenter {
        void depot(Request<DepotData> request);
    }

    /**
     * 景区-美食
     */
    interface IScenicAreaFoodView extends IBaseView {
        Request<FoodData> food(RequestType type);

        void onFood(Result<FoodData> result);
    }

    interface IScenicAreaFoodPresenter extends IBasePresenter {
        void food(Request<FoodData> request);
    }

    /**
     * 景区-出入口
     */
    interface IScenicAreaPassageWayView extends IBaseView {
        Request<PassagewayData> passageway(RequestType type);

        void onPassageway(Result<PassagewayData> result);
    }

    interface IScenicAreaPassageWayPresenter extends IBasePresenter {
        void passageway(Request<PassagewayData> request);
    }

    /**
     * 景区-购物
     */
    interface IScenicAreaShoppingView extends IBaseView {
        Request<ShopData> shop(RequestType type);

        void onShop(Result<ShopData> result);
    }

    interface IScenicAreaShoppingPresenter extends IBasePresenter {
        void shop(Request<ShopData> request);
    }

    /**
     * 景区-住宿
     */
    interface IScenicAreaStayView extends IBaseView {
        Request<StayData> stay(RequestType type);

        void onStay(Result<StayData> result);
    }

    interface IScenicAreaStayPresenter extends IBasePresenter {
        void stay(Request<StayData> request);
    }
}
