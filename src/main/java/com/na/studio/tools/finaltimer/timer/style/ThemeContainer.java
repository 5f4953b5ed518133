/*
 * Loads timer color and drawable themes from the theme_properties.xml asset once, into a map from
 * group id to that group's list of TimerStyle objects, and tracks which group is selected. The
 * selected id is persisted through FlashlightPrefs, and changing it notifies registered observers
 * so they can read the new styles from getThemes. Color values are hex strings converted to ints,
 * while drawable and color references are resource names turned into resource ids of the app
 * package at load time.
 */
package com.na.studio.tools.finaltimer.timer.style;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.util.Log;

import com.na.studio.tools.finaltimer.timer.util.FlashlightPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ThemeContainer extends Observable{
	
	private static ThemeContainer instance;
	
	private android.content.Context context;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ArrayList<TimerStyle>> themeGroups = new HashMap<Integer, ArrayList<TimerStyle>>();
	private int themeGroupId;
	
	private ThemeContainer(android.content.Context context) {
		this.context = context;
		loadThemes();
		// Reads key extra_themegroup_id, passing 2 as default; the stored id is not checked
		// against the loaded groups.
		themeGroupId = FlashlightPrefs.getInt("extra_themegroup_id", 2);
	}
	
	public static synchronized ThemeContainer getInstance(android.content.Context context) {
		if (instance == null) {
			instance = new ThemeContainer(context);
		}
		return instance;
	}
	
	@SuppressLint("UseValueOf")
	private void loadThemes() {
		AssetManager mgr = context.getAssets();
		InputStream in = null;
		// Any failure ends loading, including a missing attribute parsed as an Integer or an empty
		// value element. Groups put before the failure stay in the map, and the group being parsed
		// is dropped.
		try{
			in = mgr.open("theme_properties.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = factory.newDocumentBuilder();
			Document doc = db.parse(in);
			Element root = doc.getDocumentElement();
			// getElementsByTagName matches descendants at any depth, in document order.
			NodeList themeGroupNodes = root.getElementsByTagName("theme_group");
			for (int i = 0; i < themeGroupNodes.getLength(); i++) {
				ArrayList<TimerStyle> themes = new ArrayList<TimerStyle>();
				Element groupElement = (Element) themeGroupNodes.item(i);
				NodeList themeNodes = groupElement.getElementsByTagName("themebean");
				String groupName = groupElement.getAttribute("group_name");
				int groupId = new Integer(groupElement.getAttribute("group_id"));
				for (int j = 0; j < themeNodes.getLength(); j++) {
					Element themeElement = (Element) themeNodes.item(j);
					// Child nodes include the whitespace text nodes between elements, named #text,
					// so those reach the warning branch below.
					NodeList attrNodes = themeElement.getChildNodes();
					TimerStyle theme = new TimerStyle();
					theme.groupId = groupId;
					theme.groupName = groupName;
					theme.id = new Integer(themeElement.getAttribute("id"));
					for (int k = 0; k < attrNodes.getLength(); k++) {
						Node attrNode = attrNodes.item(k);
						String nodeName = attrNode.getNodeName();
						if ("color_bg".equals(nodeName)){
							// Parsed as a long before the int cast so eight-digit ARGB values
							// above 7FFFFFFF fit: FF000000 gives 4278190080, which wraps to
							// -16777216.
							theme.colorBg = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_indicator_stroke".equals(nodeName)){
							theme.colorIndicatorStroke = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_indicator_fill".equals(nodeName)){
							theme.colorIndicatorFill = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_fore".equals(nodeName)){
							theme.colorLoopFore = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_bg".equals(nodeName)){
							theme.colorLoopBg = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_text".equals(nodeName)){
							theme.colorLoopText = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_text_unit".equals(nodeName)){
							theme.colorLoopTextUnit = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_text_edit".equals(nodeName)){
							theme.colorLoopTextEdit = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_bar_outer".equals(nodeName)){
							theme.colorLoopBarOuter = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_loop_bar_inner".equals(nodeName)){
							theme.colorLoopBarInner = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("color_widget1x1_textcolor_none".equals(nodeName)){
							theme.colorWidget1x1TextNone = (int)Long.parseLong(attrNode.getFirstChild().getNodeValue(), 16);
						}else if ("drawable_halo".equals(nodeName)){
							// getIdentifier gives 0 when no drawable has that name, and that 0 is
							// stored without any warning.
							theme.drawableHalo = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_halo_solid".equals(nodeName)){
							theme.drawableHaloSolid = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_arraw".equals(nodeName)){
							theme.drawableArrow = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_reset".equals(nodeName)){
							theme.drawableReset = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("colorref_text".equals(nodeName)){
							theme.colorRefText = getColorId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_notify_icon".equals(nodeName)){
							theme.drawableNotifyIcon = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_notify_icon_done".equals(nodeName)){
							theme.drawableNotifyIconDone = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_notify_icon_doing".equals(nodeName)){
							theme.drawableNotifyIconDoing = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_widget1x1_bg_on".equals(nodeName)){
							theme.drawableWidget1x1BgOn = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else if ("drawable_widget1x1_bg_off".equals(nodeName)){
							theme.drawableWidget1x1BgOff = getDrawableId(attrNode.getFirstChild().getNodeValue());
						}else {
							// Unknown names are only logged and skipped, leaving the theme's
							// fields untouched.
							Log.w("ThemeContainer", "error attr name:" + nodeName);
						}
					}
					themes.add(theme);
				}
				themeGroups.put(groupId, themes);
			}
		}catch(ParserConfigurationException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			// Closing in finally releases the asset stream whether parsing finished or failed.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setThemeGroupId(int themeGroupId) {
		// Persisting and notifying happen only when the id actually changes.
		if (this.themeGroupId != themeGroupId) {
			this.themeGroupId = themeGroupId;
			FlashlightPrefs.putInt("extra_themegroup_id", this.themeGroupId);
			notifyObservers();
		}
	}
	
	public ArrayList<TimerStyle> getThemes() {
		// Returns null when no group was loaded for the selected id.
		return themeGroups.get(themeGroupId);
	}
	
	public int getGroupId() {
		// Since each theme's groupId equals its map key, this returns themeGroupId when the group
		// exists. A missing group throws NullPointerException, and an empty one throws
		// IndexOutOfBoundsException.
		return themeGroups.get(themeGroupId).get(0).groupId;
	}
	
	public int getDrawableId(String name) {
		return getResourceId(name, "drawable");
	}
	
	public int getColorId(String name) {
		return getResourceId(name, "color");
	}
	
	public int getResourceId(String name, String type) {
		// Resolves the name within the app's own package; the result is 0 when nothing matches.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
	
	@Override
	public void notifyObservers() {
		// Observable only notifies after setChanged, so marking the change here makes every call
		// reach the observers.
		setChanged();
		super.notifyObservers();
	}
	
	@Override
	public void notifyObservers(Object data) {
		setChanged();
		super.notifyObservers(data);
	}
}
