/*
 * Reads the SDK's settings from GMConfig.xml in the app's assets, and a channel marker from the
 * installed APK, and hands them out through one shared instance. The XML is parsed lazily by
 * getRootElement on the first lookup, and its root is kept in mRootElement. getValue,
 * getThirdInfoByKey and readMiliModels all read from that root and try the parse again while it is
 * still null. Most getters cache a value they find in a field and query again only while that
 * field is empty. Every server URL getter builds on getGssUrl, whose base is chosen by the appMode
 * attribute.
 */
package com.gm88.gmcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SDKConfigManager {

    private static final String GSS_URL_RELEASE = "https://m.sdkhost.example/";
    private static final String GSS_URL_DEBUG = "https://demo.sdkhost.example/";
    /**
     * channel_ tag在apk中包含的channel名称
     */
    private static final String TAG_CHANNEL = "channel_";

    /**
     * gmconfigxml文件名
     */
    private static final String CONFIG_NAME = "GMConfig.xml";
    /**
     * 节点 gameinfo
     */
    private static final String NODE_GAME = "gameinfo";

    private static final String THIRD_SDK_ID = "third_sdk_id";

    private static final String BILI_APP_ID = "biliappid";
    private static final String BILI_SERVER_ID = "biliserverid";
    private static final String BILI_APP_KEY = "biliappkey";
    private static final String BILI_MERCHAN_ID = "merchantid";

    private static final String ALIGAMEID = "aligameid";
    private static final String ALIGAMEORIENTATION = "aligameorientation";

    /**
     * 节点 thirdInfo
     */
    private static final String NODE_THIRD_INFO = "thirdInfo";
    /**
     * 节点 param
     */
    private static final String NODE_THRID_PARAM = "param";

    /**
     * 节点 sdkinfo
     */
    private static final String NODE_MILISDKINFO = "sdkinfo";

    /**
     * 节点 modules
     */
    private static final String NODE_MODULES = "modules";
    /**
     * 节点 module
     */
    private static final String NODE_MODULE = "module";
    /**
     * 节点模块class名称
     */
    private static final String MODULE_CLASS = "class";
    /**
     * [gameinfo]游戏appId
     */
    private static final String ATTRS_GAME_APP_ID = "gssAppId";
    /**
     * [gameinfo]游戏appkey
     */
    private static final String ATTRS_GAME_APP_KEY = "gssAppKey";
    /**
     * [gameinfo]渠道号
     */
    private static final String ATTRS_GAME_CHANNEL_ID = "gssBid";


    /**
     * 服务器URL
     */
    private static final String ATTRS_GAME_URL = "gssUrl";

    /**
     * [sdkinfo]version code
     */
    private static final String ATTRS_MILI_VERSION_CODE = "versionCode";
    /**
     * [sdkinfo]version name
     */
    private static final String ATTRS_MILI_VERSION_NAME = "versionName";

    private static final String TAG = SDKConfigManager.class.getName();
    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static SDKConfigManager mInstance;
    private Context mContext;
    /**
     * 游戏的渠道ID
     */
    private String mChannelId;
    /**
     * 游戏在GSS中的唯一ID
     */
    private String mAppId;
    /**
     * 接入渠道常量ID
     */
    private String mThirdSdkId;
    private String mAppKey;
    private String mGssUrl;
    private String mMiliSdkVersionCode;
    private String mMiliSdkVersionName;
    /**
     * Root of the parsed GMConfig.xml. It stays null until a parse succeeds, so each reader calls
     * getRootElement again while it is null.
     */
    private Element mRootElement;
    private String mBILIAppKey;
    private String mBILIServerId;
    private String mBILIAppId;
    private String mBILIMerchanId;

    private String mAliGameId;
    private String mAliGameOrientation;

    private static final String ATTRS_APP_MODE = "appMode";

    /**
     * Built only once, when the thirdInfo node is found. While the config or the thirdInfo node is
     * missing, no map is kept and every lookup returns "".
     */
    private Map<String, String> mThirdInfoMap;
    /**
     * Cached like the other values, but getServerListUrl tests it for null rather than emptiness,
     * so an empty result is kept and not looked up again.
     */
    private String mServerListUrl;
    /**
     * 服务器列表地址
     */
    private static final String ATTRS_GAME_SERVERLIST_URL = "gssServerListUrl";

    /**
     * 阿里游戏屏幕方向
     *
     * @return
     */
    public String getmAliGameOrientation() {
        // The attribute is read again on each call while the cached value is empty, for example
        // when it is missing from the config; a non-empty value is kept for good.
        if (UCommUtil.isStrEmpty(mAliGameOrientation)) {
            mAliGameOrientation = getValue(NODE_GAME, ALIGAMEORIENTATION);
        }
        return mAliGameOrientation;
    }

    /**
     * 获取阿里游戏的ID
     *
     * @return
     */
    public String getmAliGameId() {
        if (UCommUtil.isStrEmpty(mAliGameId)) {
            mAliGameId = getValue(NODE_GAME, ALIGAMEID);
        }
        return mAliGameId;
    }

    private SDKConfigManager(Context context) {
        // The context is used later both to open the config asset and to find the APK path.
        mContext = context;
        this.mRootElement = null;
    }

    public static SDKConfigManager getInstance(Context context) {
        // Only the first call creates the instance, so the Context passed then is the one kept;
        // contexts passed later are ignored.
        if (mInstance == null) {
            mInstance = new SDKConfigManager(context);
        }
        return mInstance;
    }

    /**
     * 获取渠道channelID
     *
     * @return
     */
    public String getChannelId() {
        if (UCommUtil.isStrEmpty(mChannelId)) {
            // Read from the APK's entry names, not from the XML. When no channel entry exists the
            // result is "-1", which is non-empty and so is cached.
            mChannelId = getBindInfoFromApk(mContext, TAG_CHANNEL);
        }
        return mChannelId;
    }

    /**
     * 获取游戏appid
     *
     * @return
     */
    public String getAppId() {
        if (UCommUtil.isStrEmpty(mAppId)) {
            mAppId = getValue(NODE_GAME, ATTRS_GAME_APP_ID);
        }

        return mAppId;
    }

    /**
     *
     * 获取接入渠道id
     *
     * @return 当前渠道ID
     */
    public String getThirdSdkId() {
        if (UCommUtil.isStrEmpty(mThirdSdkId)) {
            mThirdSdkId = getValue(NODE_GAME, THIRD_SDK_ID);
        }

        return mThirdSdkId;
    }
    /**
     * 获取游戏appkey
     *
     * @return
     */
    public String getAppKey() {
        if (UCommUtil.isStrEmpty(mAppKey)) {
            mAppKey = getValue(NODE_GAME, ATTRS_GAME_APP_KEY);
        }

        return mAppKey;
    }

    public String getBILIMerchantId() {
        if (UCommUtil.isStrEmpty(mBILIMerchanId)) {
            mBILIMerchanId = getValue(NODE_GAME, BILI_MERCHAN_ID);
        }
        return mBILIMerchanId;
    }


    public String getBILIAppId() {
        if (UCommUtil.isStrEmpty(mBILIAppId)) {
            mBILIAppId = getValue(NODE_GAME, BILI_APP_ID);
        }
        return mBILIAppId;
    }

    public String getBILIServerId() {
        if (UCommUtil.isStrEmpty(mBILIServerId)) {
            mBILIServerId = getValue(NODE_GAME, BILI_SERVER_ID);
        }
        return mBILIServerId;
    }

    public String getBILIAppKey() {
        if (UCommUtil.isStrEmpty(mBILIAppKey)) {
            mBILIAppKey = getValue(NODE_GAME, BILI_APP_KEY);
        }
        return mBILIAppKey;
    }

    /**
     * 获取服务器地址
     *
     * @return
     */
    public String getGssUrl() {
        if (UCommUtil.isStrEmpty(mGssUrl)) {
            // getValue returns "" rather than null, so toUpperCase is safe here. The comparison
            // ignores case, so "Release" picks the release base; any other value, including "" for
            // a missing config, picks the debug base. The chosen base is never empty, so appMode
            // is read only once.
            String appMode = getValue(NODE_GAME, ATTRS_APP_MODE);
            if (appMode.toUpperCase().equals("release".toUpperCase())) {
                mGssUrl = GSS_URL_RELEASE;
            } else {
                mGssUrl = GSS_URL_DEBUG;
            }
        }
        return mGssUrl;
    }

    public String getServerListUrl() {
        if (mServerListUrl == null) {
            mServerListUrl = getValue(NODE_GAME, ATTRS_GAME_SERVERLIST_URL);
        }
        return mServerListUrl;
    }

    public String getApiUrl() {
        // Each endpoint is the base from getGssUrl plus a fixed path; for example, getOrderUrl is
        // the chosen base followed by gss/order/generate.
        return getGssUrl() + "api/";
    }


    public String getCreatOrderApiUrl() {
        return getGssUrl() + "api/index.php";
    }

    public String getOrderUrl() {
        return getGssUrl() + "gss/order/generate";
    }

    public String getSpotUrl() {
        return getGssUrl() + "gss/spot";
    }

    public String getLoginCheckUrl() {
        return getGssUrl() + "gss/verify";
    }

    /**
     * 获取Mili SDK version code
     *
     * @return
     */
    public String getMiliSdkVersionCode() {
        if (UCommUtil.isStrEmpty(mMiliSdkVersionCode)) {
            mMiliSdkVersionCode = getValue(NODE_MILISDKINFO, ATTRS_MILI_VERSION_CODE);
        }
        return mMiliSdkVersionCode;
    }

    /**
     * 获取Mili SDK version name
     *
     * @return
     */
    public String getMiliSdkVersionName() {
        if (UCommUtil.isStrEmpty(mMiliSdkVersionName)) {
            mMiliSdkVersionName = getValue(NODE_MILISDKINFO, ATTRS_MILI_VERSION_NAME);
        }
        return mMiliSdkVersionName;
    }

    /**
     * 游戏商品id 转换为渠道商品id
     *
     * @param productId
     * @return
     */
    public String getWaresId(String productId) {
        // Both param values are pipe-separated lists matched by position. With gameProductList
        // "g1|g2" and ThirdProductList "t1|t2", productId "g2" matches index 1 and returns "t2".
        // The first match wins.
        String gameProducts = getThirdInfoByKey("gameProductList");
        String[] gameProductList = gameProducts.split("\\|");
        String[] thirdProductList = getThirdInfoByKey("ThirdProductList").split("\\|");
        for (int i = 0; i < gameProductList.length; i++) {
            if (productId.equals(gameProductList[i])) {
                return thirdProductList[i];
            }
        }
        SDKLog.w(TAG, "get wresid empty...");
        // An unmatched productId gives an empty string after a warning is logged.
        return "";
    }

    /**
     * 获取节点[thirdInfo]下所有param节点，放到Map中
     *
     * @param key
     * @return
     */
    public String getThirdInfoByKey(String key) {
        // The map is built on the first successful call only; later calls are plain lookups, and a
        // key absent from the map gives null.
        if (mThirdInfoMap == null) {
            mThirdInfoMap = new HashMap<String, String>();
            if (mRootElement == null) {
                getRootElement();
            }
            if (mRootElement == null) {
                // Setting the map back to null makes the next call try the parse and the search
                // again.
                mThirdInfoMap = null;
                return "";
            }
            NodeList nodes = mRootElement.getElementsByTagName(NODE_THIRD_INFO);
            if (nodes == null || nodes.getLength() <= 0) {
                SDKLog.w(TAG, "node is not exits, note name:" + NODE_THIRD_INFO);
                mThirdInfoMap = null;
                return "";
            }
            // Only the direct children of the first thirdInfo element are scanned. Each param
            // child adds its name attribute as key and its value attribute as value, and a
            // repeated name keeps the later value.
            NodeList noteList = nodes.item(0).getChildNodes();
            for (int i = 0; i < noteList.getLength(); i++) {
                Node node = noteList.item(i);
                if (node.getNodeName().equals(NODE_THRID_PARAM)) {
                    NamedNodeMap namedNodeMap = node.getAttributes();
                    mThirdInfoMap.put(namedNodeMap.getNamedItem("name").getNodeValue(), namedNodeMap.getNamedItem("value").getNodeValue());
                }
            }
        }

        return mThirdInfoMap.get(key);
    }

    /**
     * 获取节点的属性值
     *
     * @param nodeName
     * @param attrsName
     * @return
     */
    public String getValue(String nodeName, String attrsName) {
        // Shares the lazy parse with the other readers, so while parsing fails every call tries
        // again.
        if (mRootElement == null) {
            getRootElement();
        }
        if (mRootElement == null)
            return "";
        // getElementsByTagName searches all descendants of the root in document order, and only
        // the first match is used, so a second element with the same name is never read.
        NodeList nodes = mRootElement.getElementsByTagName(nodeName);
        if (nodes == null || nodes.getLength() <= 0) {
            SDKLog.w(TAG, "node is not exits, note name:" + nodeName);
            return "";
        }
        NamedNodeMap namedNodeMap = nodes.item(0).getAttributes();
        Node node = namedNodeMap.getNamedItem(attrsName);
        if (node != null) {
            return node.getNodeValue();
        }
        // A missing root, element or attribute each gives "" rather than null, so callers can call
        // string methods on the result.
        return "";
    }


    /**
     * 获取接入sdk的所有模块class全类名
     *
     * @return
     */
    public List<String> readMiliModels() {

        if (mRootElement == null) {
            getRootElement();
        }

        // Null means the config could not be read at all; an empty list means it was read but had
        // no modules element.
        if (mRootElement == null) {
            return null;
        }

        List<String> modelsList = new ArrayList<String>();

        NodeList nodes = mRootElement.getElementsByTagName(NODE_MODULES);
        if (nodes == null || nodes.getLength() <= 0) {
            SDKLog.w(TAG, "node is not exits, note name:" + NODE_MODULES);
            return modelsList;
        }

        // Collects the class attribute of each module child of the first modules element, in
        // document order.
        NodeList modelesList = nodes.item(0).getChildNodes();

        for (int i = 0; i < modelesList.getLength(); i++) {
            Node node = modelesList.item(i);
            if (node.getNodeName().equals(NODE_MODULE)) {
                modelsList.add(node.getAttributes().getNamedItem(MODULE_CLASS).getNodeValue());
            }
        }

        return modelsList;
    }


    /**
     * 获取xml的root节点，并放到mRootElement中
     */
    private void getRootElement() {
        // 第一步，创建DocumentBuilderFactory和DocumentBuilder对象。
        try (InputStream is = mContext.getAssets().open(CONFIG_NAME)) {

            // The asset stream comes from the try-with-resources above and is closed when this
            // block ends, whether or not parsing succeeds.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;
            try {
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                SDKLog.e(TAG, "readConfigXml factory创建失败", e);
            }
            // 第二步，通过DocumentBuilder对象的parse方法加载GMConfig.xml文件。
            Document doc = null;
            try {
                // mRootElement is set only after a successful parse. On a parse or read error it
                // stays null and the error is logged.
                doc = builder.parse(is);
                // 第三步，获取xml文件的根元素
                mRootElement = doc.getDocumentElement();
            } catch (SAXException e) {
                SDKLog.e(TAG, "解析xml失败", e);
            }
        } catch (IOException e) {
            SDKLog.e(TAG, "解析xml失败", e);
        }
    }

    /**
     * 获取apk渠道附加信息
     *
     * @param context
     * @param tag
     * @return
     */
    private static String getBindInfoFromApk(Context context, String tag) {
        // Finds the first entry whose name starts with META-INF/ plus the tag and returns the text
        // after its last underscore: an entry META-INF/channel_1001 gives "1001".
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // The installed APK at sourceDir is opened as a zip archive; the finally block closes
            // it even when reading the entries fails.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/" + tag)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // ret still holds the initial "" unless an entry matched; with no match, or when the
        // archive cannot be read, the result is "-1".
        if ("" != ret) {
            return ret.substring(ret.lastIndexOf("_") + 1);
        } else {
            return "-1";
        }
    }

}
