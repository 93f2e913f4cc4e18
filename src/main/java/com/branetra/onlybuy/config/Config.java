/*
 * Builds every shop API endpoint URL once, when the class is loaded, by passing a relative path to
 * append, which prefixes the private HOST. Endpoints are grouped by area: accounts, goods
 * categories, discounts, declarations, messages, store, funds, goods and orders. Most paths start
 * with app/, but saveGoods, uploadPic, goodsDetail and goodsTags start with app.php/. Those four
 * resolve to a different route under run.php, so keep each prefix exactly as written.
 */
package com.branetra.onlybuy.config;

/**
 * Every endpoint field is public static and not final, so any class can reassign one at runtime
 * and later readers get the new value.
 */
public class Config {

    /**
     * A compile-time constant, so it is already set while the static endpoint fields below are
     * initialized in declaration order. Its trailing slash is the only separator between host and
     * path, because append inserts none.
     */
    private static final String HOST = "https://shop-api.example/jxf/run.php/";


    /**
     * Joins by plain concatenation: append("app/users/login") returns HOST directly followed by
     * app/users/login, ending in .../jxf/run.php/app/users/login. Nothing is inserted or trimmed,
     * so a path starting with "/" yields a double slash, and a null path appends the four letters
     * null.
     */
    public static final String append(String path){
        // A new buffer per call keeps each URL independent; nothing is cached between calls.
        StringBuffer sb = new StringBuffer();
        sb.append(HOST);
        sb.append(path);
        // Returns a new String each time, so compare URLs with equals rather than ==.
        return  sb.toString();
    }

    //============ 网络接口 ==== 账号相关=========================================
    //账号相关
    //获取验证码
    public static String MSGCODE = append("app/users/msgcode");
    //注册
    public static String REGISTER = append("app/users/register");
    //登录
    public static String LOGIN = append("app/users/login");
    //修改密码
    public static String EDITPASSWORD = append("app/users/editPassword");
    //重置密码
    public static String RESET = append("app/users/reset");
    //店铺数据
    public static String INDEX = append("app/users/index");
    //审核提交
    public static String IDENTIFYADS = append("app/users/identifyAds");
    //经营状态
    public static String CHAGECHECK = append("app/users/changeCheck");
    //提交审核信息
    public static String addIdentify = append("app/users/addIdentify");
    //获取审核信息
    public static String IDENTIFYINFO = append("app/users/identifyInfo");

    //=========================商品相关===================================

    //商品分类
    public static String CATEGORY = append("app/goods/category");
    //添加分类
    public static String ADDTYPE = append("app/goods/addType");
    //分类列表
    public static String TYPELIST = append("app/goods/typeList");

    //=====================优惠相关=================================================
    //全场满减
    public static String setFullCut = append("app/users/setFullCut");
    //代金券
    public static String setCashCoupon = append("app/users/setCashCoupon");
    //查询全场满减
    public static String FullCut = append("app/users/FullCut");
    //代金券查询
    public static String CashCoupon = append("app/users/cashCoupon");
    //全场打折
    public static String SETDISCOUNT = append("app/users/setDiscount");
    //查询打折
    public static String DISCOUNT = append("app/users/discount");
    //好友优惠
    public static String Declare_DISCOUNT = append("app/declare/discount");

    //========================公共===================================================
    //用户协议
    public static String AGREEMENT = append("app/declare/agreement");
    //关于我们
    public static String ABOUTUS = append("app/declare/aboutUs");
    //===================消息===================================
    //消息入口
    public static String MESSAGE = append("app/users/message");
    //系统消息
    public static String messageList = append("app/users/messageList");
    //系统消息详情
    public static String messageDetail = append("app/users/messageDetail");

    //====================店铺相关===============================
    //店铺信息
    public static String storeInfo = append("app/users/storeInfo");
    //获取店铺详情
    public static String Business = append("app/users/business");
    //编辑店铺
    public static String editStore = append("app/users/editStore");
    //店铺详情图片
    public static String storeImgs = append("app/users/storeImgs");
    //编辑店铺图片
    public static String editStoreImgs = append("app/users/editStoreImgs");

    //===================我的资金===============================
    //代收款二维码
    public static String paycode = append("app/users/paycode");
    //支付密码
    public static String payPassword = append("app/users/payPassword");
    //修改支付密码
    public static String editPayWord = append("app/users/editPayWord");
    //意见反馈
    public static String feedback = append("app/users/feedback");
    //意见反馈列表
    public static String feedbackList = append("app/users/feedbackList");
    //资金明细
    public static String fundDetails = append("app/users/fundDetails");

    /**
     * The funds endpoints, cardList included, are not what AntPayFragment uses for its card list
     * and delete. That screen builds its URLs from OnlyBuyApplaction.path_url, so editing these
     * fields does not change it.
     */
    public static String banks = append("app/users/banks");
    //添加银行卡
    public static String AddCard = append("app/users/addCard");
    //添加支付宝账户
     public static String  addAlipay= append("app/users/addAlipay");
    //银行卡列表/支付宝列表
    public static String cardList = append("app/users/cardList");
    //提现公告
    public static String  txDeclare= append("app/declare/txDeclare");
    //提交提现申请
    public static String  withdrawal= append("app/users/withdrawal");

    //=============================商品相关===========================================================================
    //商品添加
    public static String saveGoods = append("app.php/goods/saveGoods");
    //所有分类
    public static String allType=  append("app/goods/allType");
    //上传图片
    public static String uploadPic=  append("app.php/goods/uploadPic");
    //商品详情
    public static String goodsDetail=  append("app.php/goods/goodsDetail");
    //商品标签
    public static String goodsTags=  append("app.php/goods/goodsTags");
    //上传规格
    public static String goodsSpec=  append("app/goods/goodsSpec");
    //删除分类
    public static String delType=  append("app/goods/delType");
    //商品列表
    public static String goodsList=  append("app/goods/goodsList");
    //商品交易状态[上下架设置]
    public static String onSale=  append("app/goods/onSale");
    //商品信息更新[提交修改]
    public static String goodsInfo=  append("app/goods/goodsInfo");
    //删除商品
    public static String delGoods=  append("app/goods/delGoods");
    //============================订单相关==============================================
    //全部订单
    public static String orderList=  append("app/orders/orderList");
    //订单详情
    public static String orderDetail=  append("app/orders/orderDetail");
    //未处理的订单订单
    public static String unOrders=  append("app/orders/unOrders");
    //接单
    public static String takeOrder=  append("app/orders/takeOrder");
    //删除订单
    public static String delOrder=  append("app/orders/delOrder");
    //发货
    public static String deliverOrder=  append("app/orders/deliverOrder");
    //确认订单
    public static String confirmOrder=  append("app/orders/confirmOrder");
    //来店自取声明
    public static String toStore=  append("app/declare/toStore");
    //配送声明
    public static String toShipping=  append("app/declare/toShipping");
    //核销列表
    public static String codeList=  append("app/orders/codeList");
    //查看详情
    public static String checkDetail=  append("app/orders/checkDetail");
    //核销订单
    public static String checkCode=  append("app/orders/checkCode");
    //提交评价
    public static String storeComment=  append("app/orders/storeComment");
    //评论列表
    public static String comments=  append("app/orders/comments");
    //回复评论
    public static String reply=  append("app/orders/reply");
    //首页统计接口
    public static String statistics=  append("app/orders/statistics");

}
