/*
 * Stores device and license data as an XML document, enciphered with LicenseCipher and kept in two
 * places: wt.lsc under external storage and row 1 of the wt_lsc table, each copy able to restore
 * the other. saveLicense first calls loadLicense so that a previously stored device can be merged
 * into the new record, then builds the XML, writes the file, and updates or inserts the row.
 * loadLicense rebuilds a missing file from the database, deciphers and parses it, and narrows a
 * multi-device record to the requested id. setContext supplies the shared context that both
 * methods pass to LicenseDbHelper.
 */
package com.kernal.lisence;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * 读写license核心类
 */
public class LicenseManager
{
	/**
	 * This field is static and shared by every call, and it stays null until setContext is called.
	 */
	private static Context context;
	/**
	 * All three statements address only the single row whose _id is 1.
	 */
	private static String selectSql = "select * from wt_lsc where _id=?" ;
	private static String insertSql = "insert into wt_lsc(_id,wt_content) values(?,?)";	
	private static String updateSql = "update wt_lsc set wt_content=? where _id=?";
	public static void setContext(Context ctx)
	{
		context = ctx;
	}
	//扩展存储路径
	  public static final String storageDir = Environment.
	                                           getExternalStorageDirectory().toString();

	/*
	 * 保存License到XML文件
	 */
	public static Boolean saveLicense(DeviceInfo deviceInfo){
		// The record comes back with deviceId set to the requested id if that id is among the
		// stored ones, and otherwise set to the first stored id.
		DeviceInfo oldDeviceInfo = loadLicense(deviceInfo.deviceId);
		if(oldDeviceInfo!=null){
			// A merge happens only when the stored id differs: each field becomes the new value,
			// then ===, then the old value. For example, saving B over a stored A gives deviceId
			// "B===A". When the ids match, the new values are written alone.
			if( !deviceInfo.deviceId.equals(oldDeviceInfo.deviceId) ){
				deviceInfo.deviceId += "===" + oldDeviceInfo.deviceId;
				deviceInfo.serialNo += "===" + oldDeviceInfo.serialNo;
				deviceInfo.authNo += "===" + oldDeviceInfo.authNo;
				deviceInfo.machineNo += "===" + oldDeviceInfo.machineNo;
				deviceInfo.androidId +="==="+oldDeviceInfo.androidId;
				deviceInfo.simNo +="==="+oldDeviceInfo.simNo;
			}
		
		}
		//新建一个xml文档
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc=null ;
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
		}
		catch (ParserConfigurationException e1)
		{
			e1.printStackTrace();
			return false;
		}
		
		Element elementInfo = doc.createElement("Info");
		Element eleDevice = doc.createElement("Device");
		eleDevice.setAttribute("Mno", deviceInfo.machineNo);//机器号
		eleDevice.setAttribute("Sno", deviceInfo.serialNo);//序列号
		eleDevice.setAttribute("Ano", deviceInfo.authNo);//授权号
		eleDevice.setAttribute("Deviceid", deviceInfo.deviceId);//手机唯一标识号
		eleDevice.setAttribute("Androidid", deviceInfo.androidId);//Androidid设备号
		eleDevice.setAttribute("Simno", deviceInfo.simNo);//SIM卡号
		elementInfo.appendChild(eleDevice);
		
		
		// lenProduct is the longest of the three arrays, which DeviceInfo makes ten slots each.
		// Every loop index reads all three arrays, so they must be equally long.
		int lenProduct = deviceInfo.types.length>deviceInfo.dueDates.length? deviceInfo.types.length:deviceInfo.dueDates.length;
		lenProduct = lenProduct>deviceInfo.sums.length ? lenProduct:deviceInfo.sums.length;
		if(lenProduct<1){
			return false;
		}
		for (int i = 0; i < lenProduct; i++)
		{
			Element eleProduct = doc.createElement("Product");
			// A null, empty or literal "null" value is written as an empty attribute, so every
			// Product carries all three attributes that loadLicense reads.
			if(deviceInfo.types[i]!=null&&!deviceInfo.types[i].equals("")&&!deviceInfo.types[i].equals("null")){
				eleProduct.setAttribute("Type", deviceInfo.types[i]);//授权功能
			}else{
				eleProduct.setAttribute("Type", "");//授权功能
			}
			
			if(deviceInfo.dueDates[i]!=null&&!deviceInfo.dueDates[i].equals("")&&!deviceInfo.dueDates[i].equals("null")){
				eleProduct.setAttribute("Duedate", deviceInfo.dueDates[i]);//授权有效期
			}else{
				eleProduct.setAttribute("Duedate", "");//授权有效期
			}
			if(deviceInfo.sums[i]!=null&&!deviceInfo.sums[i].equals("")&&!deviceInfo.sums[i].equals("null")){
				eleProduct.setAttribute("Sum", deviceInfo.sums[i]);//授权数量
			}else{
				eleProduct.setAttribute("Sum", "");//授权数量
			}
			elementInfo.appendChild(eleProduct);
		}
		
		doc.appendChild(elementInfo);
		TransformerFactory tf ;
		Transformer transformer ;
		try
		{
			tf = TransformerFactory.newInstance();
			transformer = tf.newTransformer();
		}
		catch (TransformerConfigurationException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (TransformerFactoryConfigurationError e)
		{
			e.printStackTrace();
			return false;
		}
        //使Transformer转换后换行
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty("omit-xml-declaration", "no");
		// The file is deleted and recreated empty before anything is written, and the folder is
		// created first so that createNewFile can succeed.
		String filename = storageDir + "/AndroidWT/wt.lsc";
		File Dir = new File(storageDir+"/AndroidWT");
		if(!Dir.exists())
		Dir.mkdirs();
		File file = new File(filename);
		file.delete();
		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// The XML is serialized into memory, not into the file, so it can go through LicenseCipher
		// before it reaches the disk.
		StringWriter out = new StringWriter();
		StreamResult strResult =  new StreamResult(out);
		try{	
			transformer.transform(new DOMSource(doc), strResult);
			
		}catch(TransformerException e){
			e.printStackTrace();
			return false;
		}
		
		LicenseCipher des = new LicenseCipher();
		try{
			// loadLicense applies the same crypt call with the same key string to turn the file
			// text back into XML.
			String enc = des.crypt(strResult.getWriter().toString(), "wtversion5_5");
			FileOutputStream fos  = new FileOutputStream(file);
			fos.write(new StringBuffer().append(enc).toString().getBytes());
			fos.close();	
			System.out.println("查询数据库");
			// The database copy mirrors the file. A non-empty row 1 is updated, an empty-string
			// result inserts row 1, and a null result leaves the table untouched.
			LicenseDbHelper db = new LicenseDbHelper(context, "wt.db",2);
			String[] param = new String[1];
			param[0] = "1";
			String result = db.queryContent(selectSql, param);
			if(result!=null&&!result.equals("")){
				Object[] param_update = new Object[2];
				param_update[0] = enc;
				param_update[1] = 1;
				db.execute(updateSql, param_update);
			}else if(result!=null&&result.equals("")){
				Object[] param_insert = new Object[2];
				param_insert[0] = 1;
				param_insert[1] = enc;
				db.execute(insertSql, param_insert);
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		// Any exception in the cipher, file or database step returns false; by then the file may
		// already hold the new contents.
		return true;
	}
	/*
	 * 校验license号，当前始终返回true
	 */
	public static Boolean checkLicense(String lisence)
	{
		return true;
	}
	/**
	 * 加载License文件
	 * @param deviceId
	 * @return 设备及授权信息，无法读取时返回null
	 */
	public static DeviceInfo loadLicense(String deviceId)
	{
		// Fields start empty, so anything not reached during parsing stays empty in the returned
		// object.
		DeviceInfo deviceInfo = new DeviceInfo();
		String filename = storageDir + "/AndroidWT/wt.lsc";
		String dirname = storageDir +"/AndroidWT/";
		File file = new File(filename);
		LicenseDbHelper db = new LicenseDbHelper(context, "wt.db", 2);
		// A missing file is rebuilt from row 1 of the database; if there is no row, there is no
		// license and null is returned.
		if( !file.exists() )
		{
			//文件不存在时从数据库恢复
			String[] param = new String[1];
			param[0] = "1";
			String result = db.queryContent(selectSql, param);
			if(result==null||result.equals("")){
				return null;
			}
			try
			{
				File dir =  new File(dirname);
				if(!dir.exists()){
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(new StringBuffer().append(result).toString().getBytes());
				fos.close();
			}
			catch(Exception e)
			{
				// A failed rewrite is only logged; the read below then hits FileNotFoundException
				// and returns null.
				e.printStackTrace();
			}
		}
		
		//读取XML文档
		DocumentBuilderFactory  dbf= DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		String encFile;
		try
		{
			builder = dbf.newDocumentBuilder();
			encFile = "";
		}
		catch(ParserConfigurationException e)
		{
			return null;
		}
		
		try
		{
			FileReader freader = new FileReader( filename);
			BufferedReader bfreader = new BufferedReader(freader);
			// readLine strips line breaks, so the file's lines are concatenated without them
			// before deciphering.
			String str = bfreader.readLine();
			while(str!=null){
				encFile+=str;
				str = bfreader.readLine();
			}
			bfreader.close();
			freader.close();
		}
		catch(FileNotFoundException e)
		{
			return null;
		}
		catch(IOException e)
		{
			return null;
		}
		LicenseCipher des = new LicenseCipher();
		String tmp;
		try{
			// The same crypt call and key as in saveLicense turn the stored text back into the XML
			// string.
			tmp = des.crypt(encFile, "wtversion5_5");
		}catch(Exception e){
			return null;
		}
		if(file.exists()){
			try
			{
				// Any failure from here to the end of the Product loop is only logged, and the
				// partly filled deviceInfo is still returned rather than null.
				Element infoElement = builder.parse(new ByteArrayInputStream(tmp.getBytes())).getDocumentElement();
				//读取Device节点
				Node deviceNode = infoElement.getElementsByTagName("Device").item(0);
				// If there is no Device element, item(0) is null and the resulting
				// NullPointerException is caught below, so neither device nor product fields are
				// read.
				if(deviceNode.getNodeName().equals("Device"))
				{
					NamedNodeMap namedNodeMap = deviceNode.getAttributes();
					// A missing attribute makes getNamedItem return null and the call throws,
					// which leaves the remaining fields empty.
					deviceInfo.machineNo = namedNodeMap.getNamedItem("Mno").getNodeValue();
					deviceInfo.serialNo= namedNodeMap.getNamedItem("Sno").getNodeValue();
					deviceInfo.authNo = namedNodeMap.getNamedItem("Ano").getNodeValue();
					deviceInfo.deviceId = namedNodeMap.getNamedItem("Deviceid").getNodeValue();
					deviceInfo.androidId = namedNodeMap.getNamedItem("Androidid").getNodeValue();
					deviceInfo.simNo = namedNodeMap.getNamedItem("Simno").getNodeValue();
					//多台设备的信息以===分隔保存，保留空段以保持各字段下标对应
					if( deviceInfo.deviceId.contains("===")){
						String[] machineNos = deviceInfo.machineNo.split("===", -1);
						String[] serialNos = deviceInfo.serialNo.split("===", -1);
						String[] authNos = deviceInfo.authNo.split("===", -1);
						String[] deviceIds = deviceInfo.deviceId.split("===", -1);
						String[] androidIds  = deviceInfo.androidId.split("===", -1);
						String[] simNos  = deviceInfo.simNo.split("===", -1);
						// If an id appears twice, the last match wins. For example, stored
						// deviceId "B===A" with request "A" gives indexI 1, so each field takes
						// its second segment.
						int indexI = -1;
						for(int i=0;i<deviceIds.length;i++){
							if( deviceIds[i].equals(deviceId) ){
								deviceInfo.deviceId = deviceId;
								indexI = i;
							}	
						}
						// With no match, deviceId falls back to the first stored id, while the
						// other fields keep their full ===-joined text.
						if(!deviceInfo.deviceId.equals(deviceId)){
							deviceInfo.deviceId = deviceIds[0];
						}
						if(indexI != -1){
							deviceInfo.machineNo = machineNos[indexI];
							deviceInfo.serialNo = serialNos[indexI];
							deviceInfo.authNo = authNos[indexI];
							deviceInfo.androidId = androidIds[indexI];
							deviceInfo.simNo = simNos[indexI];
						}
					}
				}
				//读取Product节点
				NodeList nodeList = infoElement.getElementsByTagName("Product");
				// Product i fills slot i of the ten-slot arrays, so an eleventh Product throws,
				// and the catch below absorbs it like any parse failure.
				for (int i = 0; i < nodeList.getLength(); i ++)
				{
					Node productNode = nodeList.item(i);
					if(productNode.getNodeName().equals("Product"))
					{
						NamedNodeMap productNodeMap = productNode.getAttributes();
						Node node;
						node = productNodeMap.getNamedItem("Type");
						deviceInfo.types[i] = node.getNodeValue();
						node = productNodeMap.getNamedItem("Duedate");
						deviceInfo.dueDates[i] = node.getNodeValue();
						node = productNodeMap.getNamedItem("Sum");
						deviceInfo.sums[i] = node.getNodeValue();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
			// When row 1 comes back as an empty string, the enciphered file text is inserted, so a
			// license that exists only as a file gets mirrored; errors here are ignored.
			try{
				String[] param = new String[1];
				param[0] = "1";
				String result = db.queryContent(selectSql, param);
				if(result!=null&&result.equals("")){
					Object[] param_insert = new Object[2];
					param_insert[0] = 1;
					param_insert[1] = encFile;
					db.execute(insertSql, param_insert);
				}
			}catch(Exception e){
				
			}
		}
		
		// Null comes only from the early returns: no file and no database row, or a failure in
		// reading, parser setup or deciphering.
		return deviceInfo;
	}
}
