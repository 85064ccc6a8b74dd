/*
 * Builds a fixed two-level configuration map. Each top-level key is a component identifier, and
 * each value maps page names to a one-entry map holding "_allow_guest" as the string "true" or
 * "false". createMap makes the root and, for each component, creates an empty child map, stores it
 * under the identifier and hands it to a private helper that adds that component's pages. Every
 * method uses its own local Stack: it peeks the current parent, pushes a new child, links the
 * child into the parent, and then pops so the parent is back on top for the next sibling. The
 * class keeps no fields, so each createMap call returns a freshly built tree and calls never
 * affect one another. LinkedHashMap is used throughout, so iteration yields components and pages
 * in the order they are added here.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Implements IJsonMapCreator through createMap alone. Because the class holds no state, one
 * instance can serve any number of calls.
 */
public class G_app_page_attributes implements IJsonMapCreator {

	public G_app_page_attributes(){
		if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
	}

	/**
	 * The root capacity of 23 equals the number of component blocks below. Each child capacity
	 * likewise equals the number of pages its helper adds; for example, 8 for the shop component
	 * and 6 for both account components. These are only initial capacities, so adding a page
	 * beyond the number does not fail; the map just grows. The unchecked casts are needed because
	 * the stack holds Object, and they stay valid as long as only LinkedHashMap instances are
	 * pushed.
	 */
	@Override
	public Map<String, Object> createMap() {
		// The stack starts with only the root. After each block below is popped, the root is back
		// on top, which is what lets every block peek it as its parent.
		Stack<Object> stack = new Stack<Object>();
		Map<String, Object> root = new LinkedHashMap<String, Object>(23);
		stack.push(root);
		{
			// The child is stored in the parent before the helper fills it. This works because the
			// parent keeps a reference to that same map object, so later puts by the helper show
			// up through the root.
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(8));
			// put would return and replace any earlier value under the same key. Every component
			// key in this method is distinct, so nothing is replaced.
			parent11.put("com.nd.social.socialshop", stack.peek());
			addSocialShopPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		// Without this pop the child would stay on top, and the next component would be nested
		// inside this one instead of sitting beside it in the root.
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(3));
			parent12.put("com.nd.social.news", stack.peek());
			addNewsPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			// Keys are stored exactly as written, hyphens and dots included, so a lookup has to
			// use the identical string.
			parent13.put("com.nd.sdp.component.elearning-course", stack.peek());
			addElearningCoursePages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			// Capacity 1 matches the single page that addUserFeedbackPages adds.
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("com.nd.oa.user_feedback", stack.peek());
			addUserFeedbackPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(6));
			// Several page names under this component, such as login and logout, also appear under
			// com.nd.sdp.uc_component. They live in separate child maps, so neither overwrites the
			// other.
			parent15.put("com.nd.sdp.component.adaptercomponent", stack.peek());
			addAdapterComponentPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent16 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent16.put("com.nd.sdp.component.videolive", stack.peek());
			addVideoLivePages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent17 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(4));
			// Its helper adds both a page key carrying a query string and the plain key without
			// it. These are two distinct entries with opposite guest flags.
			parent17.put("com.nd.hy.elearning", stack.peek());
			addHyElearningPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent18 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			parent18.put("com.nd.social.weibo", stack.peek());
			addWeiboPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent19 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(5));
			parent19.put("com.nd.smartcan.appfactory.main_component", stack.peek());
			addMainComponentPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent110 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent110.put("com.nd.pbl.startup-alert-component", stack.peek());
			addStartupAlertPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent111 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			// This component's only page is flagged "false", so it has no entry that admits
			// guests.
			parent111.put("com.nd.sdp.component.ele-resources-activity", stack.peek());
			addEleResourcesPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent112 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent112.put("com.nd.sdp.component.userinfo-view-single-app", stack.peek());
			addUserInfoViewPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent113 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			parent113.put("com.nd.elearning.train", stack.peek());
			addTrainPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent114 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent114.put("com.nd.sdp.component.ele-qa", stack.peek());
			addQaPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent115 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent115.put("com.nd.pbl.pblcomponent", stack.peek());
			addPblPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent116 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(4));
			parent116.put("com.nd.social.appsetting", stack.peek());
			addAppSettingPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent117 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			parent117.put("com.nd.sdp.component.elearning-businesscourse", stack.peek());
			addBusinessCoursePages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent118 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			parent118.put("com.nd.social.activity", stack.peek());
			addActivityPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent119 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent119.put("com.nd.social.appbox", stack.peek());
			addAppBoxPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent120 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			// Both pages of this component are flagged "false".
			parent120.put("com.nd.sdp.component.ele-compulsory-learning-business", stack.peek());
			addCompulsoryLearningPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent121 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(6));
			parent121.put("com.nd.sdp.uc_component", stack.peek());
			addUcComponentPages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent122 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(5));
			// Four of the five pages here deny guests; only "test" allows them.
			parent122.put("com.nd.sdp.component.ele-note", stack.peek());
			addNotePages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		stack.pop();
		{
			Map<String, Object> parent123 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(2));
			parent123.put("com.nd.social.greenhandguide", stack.peek());
			addGreenHandGuidePages((Map<String, Object>) (Map<String, Object>) stack.peek());
		}
		// The last pop leaves the root alone on the stack, the same state as right after it was
		// pushed.
		stack.pop();
		// The returned object is the same map that was pushed first, now holding all 23 component
		// entries; the local stack is dropped on return.
		return (Map<String, Object>) root;
	}

	/**
	 * Adds eight pages, each mapped to a fresh one-entry map with _allow_guest set to the string
	 * "true". The map passed in is already stored under com.nd.social.socialshop, so filling it
	 * here changes the tree the caller returns. Like createMap, it pushes the target and, for each
	 * page, peeks the parent, pushes and links the child, writes the flag and pops. Only the
	 * target remains on the local stack at the end.
	 */
	private void addSocialShopPages(Map<String, Object> $_com11_nd12_social13_socialshop) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com11_nd12_social13_socialshop);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			// A second put with the same page name would replace the earlier child map but keep
			// its original position in iteration order, since LinkedHashMap order is set by first
			// insertion.
			parent11.put("buddhaGoodsList", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		// Popping the page map returns the component map to the top. Skipping it would make the
		// next page a child of this page instead of a sibling.
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("goodsSearchResult", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("goodsList", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("categories", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent15.put("buddhaGoodsDetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent16 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent16.put("goodsDetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent17 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent17.put("rnMain", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent18 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent18.put("tagDetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		// After this final pop the stack holds only the component map, and the stack itself is
		// discarded when the method returns.
		stack.pop();
	}

	/**
	 * Adds three news pages, each open to guests. The value is the string "true", not a Boolean,
	 * so anything reading the map has to compare or parse the text.
	 */
	private void addNewsPages(Map<String, Object> $_com14_nd15_social16_news) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com14_nd15_social16_news);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("newsDetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("newsTopic", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("newsHomePage", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds two pages to the course component, alldownloadlist and ecourse, both allowing guests.
	 */
	private void addElearningCoursePages(Map<String, Object> $_com17_nd18_sdp19_component20_elearning21_course) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com17_nd18_sdp19_component20_elearning21_course);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("alldownloadlist", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("ecourse", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds one page, keyed user_feedback and open to guests, filling the single slot createMap
	 * sized for it.
	 */
	private void addUserFeedbackPages(Map<String, Object> $_com22_nd23_oa24_user_feedback) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com22_nd23_oa24_user_feedback);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("user_feedback", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds six account-related pages, all flagged "true", including login and register. Five of
	 * these six names also appear in addUcComponentPages, which has setup_password where this
	 * helper has account_security.
	 */
	private void addAdapterComponentPages(Map<String, Object> $_com25_nd26_sdp27_component28_adaptercomponent) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com25_nd26_sdp27_component28_adaptercomponent);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("logout", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("bind_mobile", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("account_security", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("login", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent15.put("third_login_success", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent16 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent16.put("register", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds one guest-accessible page, livePersonal.
	 */
	private void addVideoLivePages(Map<String, Object> $_com29_nd30_sdp31_component32_videolive) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com29_nd30_sdp31_component32_videolive);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("livePersonal", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds four pages with mixed flags: "forcestudy?type=community" is "false" while plain
	 * "forcestudy" is "true". The query string is part of the key, so a lookup for the bare name
	 * finds the permissive entry, and only the exact full string finds the restrictive one.
	 */
	private void addHyElearningPages(Map<String, Object> $_com33_nd34_hy35_elearning) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com33_nd34_hy35_elearning);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			// The question mark and parameter are kept as literal characters of the key; the map
			// does no parsing of them.
			parent11.put("forcestudy?type=community", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("test", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("mainFragment", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("forcestudy", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds two pages, weiboDetailPage and weiboSquareList, both open to guests.
	 */
	private void addWeiboPages(Map<String, Object> $_com36_nd37_social38_weibo) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com36_nd37_social38_weibo);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("weiboDetailPage", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("weiboSquareList", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds five pages under the main component key, all with _allow_guest "true". The order of the
	 * blocks is the order in which these pages will iterate.
	 */
	private void addMainComponentPages(Map<String, Object> $_com39_nd40_smartcan41_appfactory42_main_component) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com39_nd40_smartcan41_appfactory42_main_component);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("webview", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("main", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("develop", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("benchmark", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent15.put("main_virtual", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds the single startup page, open to guests.
	 */
	private void addStartupAlertPages(Map<String, Object> $_com43_nd44_pbl45_startup_alert_component) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com43_nd44_pbl45_startup_alert_component);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("startup", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds one page, "test", flagged "false". The same page name is flagged "true" under the
	 * hy.elearning, businesscourse and ele-note components, so the result depends on which
	 * component map is consulted.
	 */
	private void addEleResourcesPages(Map<String, Object> $_com46_nd47_sdp48_component49_ele_resources_activity) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com46_nd47_sdp48_component49_ele_resources_activity);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("test", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
	}

	/**
	 * Adds one guest-accessible page, userview.
	 */
	private void addUserInfoViewPages(Map<String, Object> $_com50_nd51_sdp52_component53_userinfo_view_single_app) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com50_nd51_sdp52_component53_userinfo_view_single_app);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("userview", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds two training pages, etraincert and trainlist, both open to guests.
	 */
	private void addTrainPages(Map<String, Object> $_com54_nd55_elearning56_train) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com54_nd55_elearning56_train);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("etraincert", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("trainlist", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds one page, qacenter, flagged "true".
	 */
	private void addQaPages(Map<String, Object> $_com57_nd58_sdp59_component60_ele_qa) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com57_nd58_sdp59_component60_ele_qa);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("qacenter", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds one page keyed me, open to guests.
	 */
	private void addPblPages(Map<String, Object> $_com61_nd62_pbl63_pblcomponent) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com61_nd62_pbl63_pblcomponent);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("me", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds four settings pages, all open to guests, in the order aboutUs, changeLanguage,
	 * historyVersion, appsetting; iteration will follow that order.
	 */
	private void addAppSettingPages(Map<String, Object> $_com64_nd65_social66_appsetting) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com64_nd65_social66_appsetting);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("aboutUs", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("changeLanguage", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("historyVersion", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("appsetting", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds two pages, test and course, both flagged "true".
	 */
	private void addBusinessCoursePages(Map<String, Object> $_com67_nd68_sdp69_component70_elearning71_businesscourse) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com67_nd68_sdp69_component70_elearning71_businesscourse);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("test", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("course", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds the actList and actDetail pages, both open to guests.
	 */
	private void addActivityPages(Map<String, Object> $_com72_nd73_social74_activity) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com72_nd73_social74_activity);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("actList", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("actDetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds the single appboxList page, flagged "true".
	 */
	private void addAppBoxPages(Map<String, Object> $_com75_nd76_social77_appbox) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com75_nd76_social77_appbox);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("appboxList", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds two task pages and flags both "false", so this component has no guest-accessible entry.
	 */
	private void addCompulsoryLearningPages(Map<String, Object> $_com78_nd79_sdp80_component81_ele_compulsory_learning_business) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com78_nd79_sdp80_component81_ele_compulsory_learning_business);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("taskdetail", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("tasklist", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
	}

	/**
	 * Adds six pages with _allow_guest "true". This component map is separate from the one filled
	 * by addAdapterComponentPages, so pages sharing a name keep their own flag maps, and changing
	 * one leaves the other untouched.
	 */
	private void addUcComponentPages(Map<String, Object> $_com82_nd83_sdp84_uc_component) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com82_nd83_sdp84_uc_component);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			// This logout entry is a different map object from the logout entry under the adapter
			// component.
			parent11.put("logout", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("setup_password", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("bind_mobile", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("login", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent15.put("third_login_success", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent16 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent16.put("register", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}

	/**
	 * Adds five note pages. edit_note, add_note, my_note and my_note_book are flagged "false", and
	 * only test is "true".
	 */
	private void addNotePages(Map<String, Object> $_com85_nd86_sdp87_component88_ele_note) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com85_nd86_sdp87_component88_ele_note);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("edit_note", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("add_note", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
		{
			Map<String, Object> parent13 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent13.put("test", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent14 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent14.put("my_note", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
		{
			Map<String, Object> parent15 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent15.put("my_note_book", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "false");
		}
		stack.pop();
	}

	/**
	 * Adds the last component's two pages, both open to guests. Since this is the final helper
	 * createMap calls, its component comes last when the root is iterated.
	 */
	private void addGreenHandGuidePages(Map<String, Object> $_com89_nd90_social91_greenhandguide) {
		Stack<Object> stack = new Stack<Object>();
		stack.push($_com89_nd90_social91_greenhandguide);
		{
			Map<String, Object> parent11 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent11.put("webviewGuide", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
		{
			Map<String, Object> parent12 = (Map<String, Object>) stack.peek();
			stack.push(new LinkedHashMap<String, Object>(1));
			parent12.put("greenhandguide", stack.peek());
			((Map<String, Object>) stack.peek()).put("_allow_guest", "true");
		}
		stack.pop();
	}
}
