/*
 * Checks, reads and extracts bundled assets, and creates and deletes files and directories on
 * disk. The asset methods use the Activity and AssetManager stored by Init, so Init must run
 * before HasFile, ReadFile or GetFilePath. GetFilePath tests for the asset with HasFile, then
 * copyAssetsToSDData deletes any old copy, creates parent directories through createDirs and join,
 * and streams the asset out. delete picks deleteSingleFile or the recursive deleteDirectory.
 */
package com.calvifen.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileUtil
{
    public static boolean HasFile(String pPath){
        try{
            // Opening and closing the stream is the existence test; a missing asset throws
            // IOException and gives false.
            am.open(pPath).close(); //file test
            return  true;
        }
        catch (IOException ex){
            Logger.e(TAG,"FileUtil not find file path :" + pPath + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean IsExistsDir(String pPath){
        File file = new File(pPath);
        return (file.exists() && file.isDirectory());
    }

    public static boolean CreateDir(String pPath){
        File file = new File(pPath);
        if(!file.exists()){
            // Returns true whenever the path was absent, whether or not mkdirs succeeded; an
            // existing file or directory gives false.
            file.mkdirs();
            return true;
        }
        return  false;
    }

    /**
     * The separator follows every element, the last included: {"a","b"} with "/" gives "a/b/", and
     * an empty array gives the empty string.
     */
    public static String join(String[] list,String c){
        String out = "";
        for(int i=0;i<list.length;i++){
            out += list[i] + c;
        }
        return out;
    }

    public static void createDirs(String pPath){
        // A path holding any dot is taken to end in a file name, so its last segment is dropped:
        // "x/y/z.png" splits to {"x","y","z.png"} and becomes "x/y/" before mkdirs.
        if(pPath.indexOf(".")>-1) {
            String[] paths = pPath.split(File.separator);
            pPath = join(Arrays.copyOfRange(paths,0,paths.length-1),File.separator) ;
        }
        File file = new File(pPath);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    public static String getFileType(String pPath){
        int index = pPath.lastIndexOf(".");
        // No dot, or a dot only at index 0, gives null; otherwise the dot is kept and a query part
        // is cut, so "a/b.png?v=3" yields ".png".
        if(index < 1) return null;
        String out = pPath.substring(index);
        index = out.indexOf("?");
        if(index > -1){
            return out.substring(0,index);
        }
        return out;
    }

    public static String GetFilePath(String pPath){
        if(HasFile(pPath))
        {
            //cache/com.calvifen.moli.bhzj2/assets
            String name = "cache/" + PlatformUtil.GetPackageName() + "/assets/" + pPath;
            // The copy goes under external storage and is rewritten on each call; null means the
            // asset is missing or the copy failed.
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + name;
            try{
                Logger.e(TAG,"sdpath:" + path);
                if(!copyAssetsToSDData(pPath,path)) return null;
                Logger.e(TAG,"file copy succ:" + path);
                return path;
            } catch (IOException e) {
                Logger.e(TAG,e.getMessage());
                return null;
            }
        }
        return null;
    }
    public static byte[] ReadFile(String pPath){
        try (InputStream is = activity.getAssets().open(pPath)) {
            // The buffer length comes from available(), and one read call fills it.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            return bytes;
        } catch (IOException e) {
            Logger.e(TAG,"ReadFile error:" + pPath);
        }
        return null;
    }

    private static boolean copyAssetsToSDData(String strFilePath, final String strOutFileName) throws IOException {
        File outFile = new File(strOutFileName);
        try {
            // Any old copy is removed first, then the parent directories are made from the output
            // path.
            if(outFile.exists()) {
                outFile.delete();
            }
            createDirs(strOutFileName);
            try (OutputStream myOutput = new FileOutputStream(strOutFileName);
                 InputStream myInput = activity.getAssets().open(strFilePath)) {
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1, then flushes before the
                // streams close.
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG,"error " + e.getMessage());
        }
        return false;
    }

    public static boolean delete(String delFile)
    {
        File file = new File(delFile);
        if(!file.exists())
        {
            Logger.e(TAG,"删除文件失败:" + delFile + "不存在！");
            return false;
        }
        else
        {
            if (file.isFile())
                return deleteSingleFile(delFile);
            else
                return deleteDirectory(delFile);
        }
    }

    public static boolean deleteSingleFile(String filePath)
    {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile())
        {
            if (file.delete())
            {
                Logger.e(TAG,"--Method-- Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            }
            else
            {
                Logger.e(TAG,"删除单个文件" + filePath + "失败！");
                return false;
            }
        }
        else
        {
            Logger.e(TAG,"删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    public static boolean deleteDirectory(String filePath)
    {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) filePath = filePath + File.separator;

        File dirFile = new File(filePath);
        // 如果filePath不存在，或者filePath所对应的不是一个文件夹，则退出
        if (!dirFile.exists() || !dirFile.isDirectory())
        {
            Logger.e(TAG,"删除目录失败：" + filePath + "不存在！");
            return false;
        }

        boolean flag = true;

        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are deleted depth-first; the first failure stops the loop, leaving later
        // entries and this directory in place.
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isFile())
            {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            else if (files[i].isDirectory())
            {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }

        if (!flag)
        {
            Logger.e(TAG,"删除目录失败！");
            return false;
        }

        // 删除当前目录
        if (dirFile.delete())
        {
            Logger.e(TAG,"--Method--Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        }
        else
        {
            Logger.e(TAG,"删除目录：" + filePath + "失败！");
            return false;
        }
    }

    static String TAG = "FJWL ERROR";
    /**
     * Both stay null until Init, and the asset methods depend on them.
     */
    private static Activity activity = null;
    private static AssetManager am = null;
    public static  void Init(Activity pActivity){
        activity = pActivity;
        am = activity.getAssets();
    }
}
