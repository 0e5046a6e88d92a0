/*
 * Runs page navigation for a payment activity by posting every page switch, exit request and
 * order-failure notice as a Message to one Handler. The Handler then shows a dialog, finishes the
 * activity, or looks up a page by id in goToPage and lays it out in showPage. initController must
 * run first, since it creates the Handler and keeps the intent extras. initView must run before
 * the first page message is handled, because showPage writes into the views it finds. Page
 * instances are cached by simple class name, and currentPage is shared state read by every entry
 * point.
 */
package com.brivovia.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.resource.style.LayoutUtil;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.lib.dialog.ConfirmDialogUtil;
import com.brivovia.payment.lib.widget.PageScrollView;
import com.brivovia.payment.sdk.model.PayMethodShowType;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.ui.page.PageConstants;
import com.brivovia.payment.ui.page.PageCountrySelectingDialog;
import com.brivovia.payment.ui.page.PageMaping;
import com.brivovia.payment.ui.page.PageUtil;
import com.brivovia.payment.ui.page.PayMainPage;

import java.util.HashMap;

public class PageController
{
    /**
     * Tag passed to every Logger call made here.
     */
    private static String TAG = "PageController";
    
    // 当前页面
    public BasePage currentPage;
    // 公用
    private Handler globalHandler = null;
    /**
     * Copy of the latest exit message; stopController logs its EXIT_TAG and then clears it, and
     * cancelling the leaving dialog clears it so that no exit is logged.
     */
    private Message LeavingDialogMsg = null;
    /**
     * Copy of the latest order-failure message; the dialog callback reads its arg1 when clicked,
     * so a newer failure replaces the pending action.
     */
    private Message createFailMsg = null;
    private Context context = null;
    /**
     * Extras of the launching intent, reused as the payload for the main, product-list and
     * quick-pay pages and when navigation restarts.
     */
    private Bundle initData;
    // 页面缓存
    private HashMap<String, BasePage> pageCache = new HashMap<String, BasePage>();
    
    /**
     * Built lazily on first use and reused; its callbacks read this field to dismiss it.
     */
    private Dialog leavingDialog;
    
    // Activity Context
    private Activity activity = null;
    
    // 屏幕宽
    private int screenWidth;
    
    // 屏幕高
    private int screebHeight;
    
    // Banner条高度
    private int bannerHeight;
    
    // Footer高度
    private int footerHeight;
    
    // 标题
    private TextView titleCenterText;
    
    // Logo
    private LinearLayout logoLayout;
    
    // 背景
    private LinearLayout rootLayout;
    
    // 内容区
    private RelativeLayout container;
    
    // 内容滚动区
    private PageScrollView scrollView;
    
    // 创建订单失败
    private ConfirmDialogUtil orderCreateFailDialog;
    
    /**
     * The context must be an Activity, because it is cast and later used for finish, window
     * metrics and view lookup. The Handler is created only once, with the no-argument constructor,
     * so it binds to the Looper of the calling thread.
     */
    public void initController(Context c, Intent i)
    {
        this.context = c;
        this.activity = (Activity)c;
        
        // Null intents or null extras leave any earlier initData in place.
        if (i != null)
        {
            Bundle initBundle = i.getExtras();
            if (initBundle != null)
            {
                initData = initBundle;
            }
        }
        
        // Computed before any page or dialog is created, since both take screenWidth.
        calculateScreenPageParams();
        
        // globalHandler
        if (globalHandler == null)
        {
            // Routes messages: what 1000 exits, 1001 reports a failed order, and any other value
            // is treated as a page id for PageMaping.
            globalHandler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        int whatId = msg.what;
                        
                        if (whatId == 1000)
                        { // 退出SDK
                            // arg1 1 comes from exitSDK with requireConfirm set. Any other value
                            // finishes at once and records the current page's tag rather than the
                            // tag carried in the message.
                            if (msg.arg1 == 1)
                            {
                                showLeavingDialog(msg);
                            }
                            else
                            {
                                if (currentPage != null && currentPage.getPageTag() != null)
                                {
                                    Bundle bdl = new Bundle();
                                    bdl.putString("EXIT_TAG", currentPage.getPageTag());
                                    LeavingDialogMsg = new Message();
                                    LeavingDialogMsg.setData(bdl);
                                }
                                activity.finish();
                            }
                        }
                        else if (whatId == 1001)
                        { // 创建订单错误
                            showOrderCreateFailDialog(msg);
                        }
                        else
                        {
                            Bundle info = msg.getData();
                            int parentId = msg.arg1;
                            // arg1 -1 restarts: the cache is emptied, the main page id is reset to
                            // 10000, and the main page is shown with initData as its own parent.
                            if (parentId == -1)
                            { // 重新开始
                                pageCache.clear();
                                PageConstants.MAIN_PAGE = 10000;
                                info = initData;
                                parentId = 10000;
                            }
                            
                            // 父页面ID为0时，移除当前页面缓存，使其重新初始化
                            if (parentId == 0)
                            {
                                // Drops the cached instance of the page being left (currentPage
                                // has not changed yet), so a page must already be showing;
                                // sendEmptyMessage always arrives here because its arg1 is 0.
                                pageCache.remove(currentPage.getClass().getSimpleName());
                            }
                            
                            // 切换页面
                            goToPage(whatId, info, parentId);
                        }
                    }
                };
        }
    }
    
    /**
     * Exceptions from the page are printed and swallowed so that activity start continues.
     */
    public void pageStart()
    {
        try
        {
            if (currentPage != null)
            {
                currentPage.onActivityStart();
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    // 根据屏幕尺寸，计算页面尺寸参数
    private void calculateScreenPageParams()
    {
        // Sizes are based on the shorter side. For example, a 1920x1080 landscape display gives
        // screenWidth 1080, while screebHeight stays 1080 because height is not swapped.
        WindowManager windowManager = activity.getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screebHeight = windowManager.getDefaultDisplay().getHeight();
        if (screenWidth > screebHeight)
        {// 适应横竖屏，手机竖屏显示时，高>宽
            screenWidth = screebHeight;
        }
        
        // Banner and footer heights scale from that portrait width.
        bannerHeight = LayoutUtil.titleBarHeight(screenWidth);
        footerHeight = LayoutUtil.footerHeight(screenWidth);
    }
    
    /**
     * pageId must have an entry in PageMaping.map, because its class gives both the cache key and
     * the type to instantiate.
     */
    private void goToPage(int pageId, Bundle info, int parentId)
    {
        // 取出Bundle
        Bundle data = info;
        
        int currentPageId = pageId;
        
        // Lets a main-page switch with no bundle fall back to the launch extras.
        if (currentPageId == 10000 && info == null)
        { // 主页面无数据时使用初始数据
            data = initData;
        }
        
        // 停止原有页面
        if (currentPage != null)
        {
            // The old page is stopped before the lookup, so onStop also runs when the same page is
            // shown again.
            currentPage.onStop();
        }
        
        // 获得页面实例
        currentPage = pageCache.get((PageMaping.map.get(currentPageId)).getSimpleName());
        if (currentPage == null)
        {
            try
            {
                // Reflection needs an accessible no-argument constructor; failures are only
                // printed.
                currentPage = PageMaping.map.get(currentPageId).newInstance();
                currentPage.init(context, globalHandler, data);
            } 
            catch (InstantiationException e)
            {
                e.printStackTrace();
            } 
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            pageCache.put((PageMaping.map.get(currentPageId)).getSimpleName(), currentPage);
        }
        
        // For parentId 0 both setters write back the page's own values, so returning to a page
        // keeps its earlier parent and data and ignores the data passed in.
        if (parentId == 0)
        { // 0表示默认上一页，继承实例化页面的上一页
            currentPage.setParentPageId(currentPage.getParentPageId());
            // 页面方法数据传递
            currentPage.setData(currentPage.getData());
        }
        else
        {
            // 赋值给父页面
            currentPage.setParentPageId(parentId);
            // 页面方法数据传递
            currentPage.setData(data);
        }
        
        // The title and logo are redrawn by each page on every switch.
        currentPage.initTitleBar(titleCenterText, logoLayout);
        
        // set page
        showPage(data, parentId);
    }
    
    /**
     * Content height is the page view's unconstrained measured height plus scaled padding of 80
     * units for page 10003 and 25 otherwise. The height limit is screebHeight minus the banner,
     * the footer and twice a margin of 10 units in landscape or 40 in portrait. The container
     * takes the larger value, so a short page fills the area and a tall one overflows into
     * scrollView. For example, if the limit works out to 1550 and the content to 1225, the
     * container is 1550 tall. Measuring happens before onPagePrepare runs.
     */
    private void showPage(Bundle info, int parentId)
    {
        // 计算中间层页面高度，计算屏幕可用区的动态高度，判断是否需要滚动
        
        View currentPageContent = currentPage.getPage();
        // 测量页面内容高度
        int contentsHeight = 0;
        if(currentPageContent != null)
        {
            currentPageContent.measure(0, 0);
            contentsHeight = currentPageContent.getMeasuredHeight();
        }
        
        if (currentPage.getPageId() == 10003)
        {
            contentsHeight += PageUtil.countIntByScreen(80, screenWidth);
        }
        else
        {
            contentsHeight += PageUtil.countIntByScreen(25, screenWidth);
        }
        int currentPageContentMaxHeight;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            currentPageContentMaxHeight = (screebHeight - bannerHeight - footerHeight)
                    - PageUtil.countIntByScreen(10, screenWidth) * 2;
        }
        else
        {
            currentPageContentMaxHeight = (screebHeight - bannerHeight - footerHeight)
                    - PageUtil.countIntByScreen(40, screenWidth) * 2;
        }
        // 页面方法调用
        currentPage.onPagePrepare();
        
        if (currentPage.getPage() != null)
        {
            // 动态设置高度,当内容区高度小于屏幕高度时
            if (currentPageContentMaxHeight > contentsHeight)
            {
                // 添加View元素到内容区
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        currentPageContentMaxHeight);
                container.setLayoutParams(containerParams);
            }
            else
            {
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        contentsHeight);
                container.setLayoutParams(containerParams);
            }
            
            // 从组件中移除所有View
            if (container.getChildCount() > 0)
            {
                container.removeAllViews();
            }
            container.addView(currentPage.getPage());
            try
            {
                container.invalidate();
            }
            catch (Exception e)
            {
                Logger.error(TAG, "Invalidate Container Error");
            }
            
            // 滚动条滚到顶端
            if (parentId != 0)
            {
                scrollView.scrollTo(0, 0);
            }
        }
        
        // The root stays hidden until a page has been placed, then remains visible.
        rootLayout.setVisibility(View.VISIBLE);

        currentPage.onStart();
        
        // 记录当前页面ID
        PayContext.currentPageId = currentPage.getPageId();
    }
    
    /**
     * Fields are copied because the Looper recycles the dispatched Message once handleMessage
     * returns.
     */
    private void showLeavingDialog(Message msg)
    {
        if (msg != null)
        {
            LeavingDialogMsg = new Message();
            LeavingDialogMsg.what = msg.what;
            LeavingDialogMsg.arg1 = msg.arg1;
            LeavingDialogMsg.arg2 = msg.arg2;
            LeavingDialogMsg.obj = msg.obj;
            if (msg.getData() != null)
            {	
                LeavingDialogMsg.setData(msg.getData());
            }
        }
        

        if (leavingDialog == null)
        {
            leavingDialog = AlertDialogFactory.createConfirmDialog(context, screenWidth,
                    LanguageManager.getString("dialogTitle"), LanguageManager.getString("dialogTips1") + "\n"
                            + LanguageManager.getString("dialogTips2"), LanguageManager.getString("dialogCancelBtnTxt"),
                    LanguageManager.getString("dialogContinueBtnTxt"), new ABSCallBack()
                    {
                        // Cancel: clearing the saved message stops stopController from logging an
                        // exit.
                        @Override
                        public void call(Object... obj)
                        {
                            LeavingDialogMsg = null;
                            leavingDialog.dismiss();
                        }
                        
                    }, new ABSCallBack()
                    {
                        // Continue: the saved message is kept so that stopController can log the
                        // exit tag.
                        @Override
                        public void call(Object... obj)
                        {
                            leavingDialog.dismiss();
                            activity.finish();
                            
                        }
                    });
            
        }
        // Prevents repeated close or back presses from showing the dialog again.
        if (!leavingDialog.isShowing())
        {
            leavingDialog.show();
        }
    }
    
    /**
     * msg.obj must be non-null because its text becomes the dialog message. arg1 selects the
     * follow-up: 0 only dismisses, 1000 exits without confirmation, and any other value is posted
     * as a page id.
     */
    private void showOrderCreateFailDialog(Message msg)
    {
        
        // 创建失败消息
        createFailMsg = new Message();
        createFailMsg.what = msg.what;
        createFailMsg.arg1 = msg.arg1;
        createFailMsg.obj = msg.obj;
        
        if (orderCreateFailDialog == null)
        {
            // The dialog is built once with the first failure's text; later failures update the
            // text through setMessage below.
            ConfirmDialogUtil.ConfirmDialogBuilder builder = new ConfirmDialogUtil.ConfirmDialogBuilder(context,
                    LanguageManager.getString("tips"), createFailMsg.obj.toString(),
                    LanguageManager.getString("OkBtnTxt"), screenWidth, new ABSCallBack()
                {
                    @Override
                    public void call(Object... obj)
                    {
                        
                        orderCreateFailDialog.dismiss();

                        if (createFailMsg.arg1 != 0)
                        {
                            if (createFailMsg.arg1 == 1000)
                            {
                                try
                                {
                                    exitSDK("SDKActivity", false);
                                } 
                                catch (Exception e)
                                {
                                    Logger.error(TAG, "Banner Close Btn Error ");
                                }
                            }
                            else
                            {
                                // sendEmptyMessage leaves arg1 at 0, so the target page is shown
                                // as a return navigation and the cached failing page is dropped.
                                globalHandler.sendEmptyMessage(createFailMsg.arg1);
                            }
                        }
                    }
                });
            
            orderCreateFailDialog = builder.build();
        }
        
        ConfirmDialogUtil.setMessage(createFailMsg.obj.toString());
        
        if (!orderCreateFailDialog.isShowing())
        {
            orderCreateFailDialog.show();
        }
        
    }
    
    /**
     * Views are found by fixed numeric ids that the activity's layout must assign, and each is
     * looked up only once.
     */
    public void initView()
    {
        if (rootLayout == null)
        {
            rootLayout = activity.findViewById(100001);
        }
        if (titleCenterText == null)
        {
            titleCenterText = activity.findViewById(100003);
        }
        if (logoLayout == null)
        {
            logoLayout = activity.findViewById(100004);
        }
        if (container == null)
        {
            container = activity.findViewById(100002);
        }
        if (scrollView == null)
        {
            scrollView = activity.findViewById(100006);
        }
    }
    
    /**
     * PayContext.payInitResponse must already be set. The product list takes priority, then quick
     * pay when the show type equals the ordinal of Default, and otherwise the main page; the
     * chosen id is stored as the main page id.
     */
    public void initPageContent()
    {
        if (IShareVarsOperater.showProductList())
        { // 显示商品列表
            IShareVarsOperater.setMainPageId(10001);
            goToProductListPage();
        }
        else if (PayContext.payInitResponse.getRsp_data().getPayMethodShowType() == PayMethodShowType.Default.ordinal())
        {
            IShareVarsOperater.setMainPageId(10002);
            goToQuickPayPage();
        }
        else
        {
            IShareVarsOperater.setMainPageId(10000);
            goToPageMain();
        }
    }

    /**
     * Passes activity results to whichever page is showing.
     */
    public void onPageResult(int requestCode, final int resultCode, final Intent data)
    {
        if(currentPage != null)
        {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * The page is asked first and a true return means it handled the click; otherwise the SDK
     * exits after confirmation. currentPage must be set for the first call to succeed.
     */
    public void onCloseBtnClick()
    {
        if (!currentPage.onCloseBtnClick())
        { // 关闭按钮
            try
            {
                if (currentPage != null)
                    exitSDK(currentPage.getPageTag(), true);
                else
                    exitSDK("SDKActivity", true);
            } 
            catch (Exception e)
            {
                Logger.error(TAG, "Banner Close Btn Error ");
            }
        }
    }
    
    public void onPageConfigurationChanged(Configuration config)
    {
    }
    
    /**
     * The page is asked first. On the main page, back asks for confirmation to exit; elsewhere it
     * posts the parent id, which arrives with arg1 0 as a return navigation.
     */
    public void onBackPressed()
    {
        // 页面调用
        if (currentPage == null || currentPage.onBackPressed())
        {
            return;
        }
        
        if (currentPage.getPageId() == PageConstants.MAIN_PAGE)
        {
            try
            {
                // 退出
                if (currentPage != null)
                {
                    exitSDK(currentPage.getPageTag(), true);
                }
                else
                {
                    exitSDK("SDKActivity", true);
                }
            } 
            catch (Exception e)
            {
                Logger.error(TAG, "Back Pressed Error ");
            }
        }
        else
        {
            globalHandler.sendEmptyMessage(currentPage.getParentPageId());
        }
    }
    
    /**
     * Setting what and arg1 to the same id makes the page its own parent.
     */
    public void goToPageMain()
    {
        Message msg = new Message();
        msg.what = 10000;
        msg.arg1 = 10000;
        if (initData != null)
        {
            msg.setData(initData);
        }
        globalHandler.sendMessage(msg);
    }
    
    /**
     * Same pattern as goToPageMain, for page 10001.
     */
    public void goToProductListPage()
    {
        Message msg = new Message();
        msg.what = 10001;
        msg.arg1 = 10001;
        if (initData != null)
        {
            msg.setData(initData);
        }
        globalHandler.sendMessage(msg);
    }
    
    /**
     * Same pattern as goToPageMain, for page 10002.
     */
    public void goToQuickPayPage()
    {
        Message msg = new Message();
        msg.what = 10002;
        msg.arg1 = 10002;
        if (initData != null)
        {
            msg.setData(initData);
        }
        globalHandler.sendMessage(msg);
    }
    
    /**
     * Exit is asynchronous through the Handler; a null or empty tag falls back to the current
     * page's tag, and otherwise no tag is attached.
     */
    public void exitSDK(String tag, boolean requireConfirm)
    {
        // 发送退出消息
        Message msg = new Message();
        msg.what = 1000;
        msg.arg1 = requireConfirm ? 1 : 0;
        if (tag == null || "".equalsIgnoreCase(tag))
        {
            if (currentPage != null && currentPage.getPageTag() != null)
            {
                Bundle bdl = new Bundle();
                bdl.putString("EXIT_TAG", currentPage.getPageTag());
                msg.setData(bdl);
            }
        }
        else
        {
            Bundle bdl = new Bundle();
            bdl.putString("EXIT_TAG", tag);
            msg.setData(bdl);
        }
        globalHandler.sendMessage(msg);
        
    }
    
    public BasePage getCurrentPage()
    {
        return currentPage;
    }
    
    /**
     * Keeps only the PayMainPage instance; if none was cached, the key maps to null, so the next
     * lookup creates a fresh one.
     */
    private void clearExceptMain()
    {
        BasePage mainPage = pageCache.get(PayMainPage.class.getSimpleName());
        pageCache.clear();
        pageCache.put(PayMainPage.class.getSimpleName(), mainPage);
    }
    
    /**
     * The exit tag is logged at most once because the saved message is cleared after logging. Only
     * currentPage receives onDestroy; other cached pages do not.
     */
    public void stopController()
    {
        // 记录退出时的页面标识
        try
        {
            if (LeavingDialogMsg != null && LeavingDialogMsg.getData() != null)
            {
                Bundle bdl = LeavingDialogMsg.getData();
                if (bdl.containsKey("EXIT_TAG") && bdl.getString("EXIT_TAG") != null
                        && !TextUtils.isEmpty(bdl.getString("EXIT_TAG")))
                {
                    Logger.stat(TAG, "Exit Pay", "epp=" + bdl.getString("EXIT_TAG"));
                    LeavingDialogMsg = null;
                }
            }
        } 
        catch (Exception e)
        {
            Logger.info(TAG, "Exit Pay occur error.");
        }
        
        if (currentPage != null)
        {
            currentPage.onDestroy();
        }
    }
    
    /**
     * Delegates to the singleton country dialog, passing the activity and the request code.
     */
    public void showSelectCountryPage(int requestCode)
    {
        PageCountrySelectingDialog.getInstance().showSelectCountryPage(activity, requestCode);
    }
}
