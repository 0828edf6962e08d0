/*
 * Resumes an HTTP download into a file in the download directory and reports progress and final
 * state to a Handler. The download's URL, stored total size and state are read and written back to
 * the repository. While the read loop writes chunks, a second thread reads downloadedSize once a
 * second and posts it as progress. The running flag is the stop signal for both loops. The final
 * state, finish or stop, is saved and then sent through sendStateMessage.
 */
package com.cw.platform.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cw.platform.activity.DownloadActivity;
import com.cw.platform.model.DownLoad;
import com.cw.platform.model.DownLoad.DownType;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.LogHelper;
import com.cw.platform.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

	private static final String TAG = DownloadTask.class.getSimpleName();

	private Context context;
	private DownLoad download;
	private long downloadedSize; //已下载文件的大小
	/**
	 * Setting this to false makes the read loop stop after the chunk it is writing, and makes the
	 * progress thread leave its loop after its next tick.
	 */
	private boolean running;
	private Handler handler;
	
	private Thread downloadThread;

	public DownloadTask(DownLoad download, Context context, Handler handler, boolean running) {
		this.download = download;
		this.context = context;
		this.handler = handler;
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		startDownload();
	}
	
	/*
	 * 下载進度線程，每秒一次更新
	 * */
	private Runnable progressRunnable = new Runnable(){
		
		// Each pass sleeps one second, then copies the byte count the download thread has reached
		// into the download and posts it. The interrupt from startDownload lands here and ends the
		// thread.
		public void run() {
				
			while(running){
				synchronized(download){
					try {
						Thread.sleep( 1000 );
						if(handler != null){
							download.setCurDown(downloadedSize);
							// MSG_UPDATE_ITEM carries the download with its current size as progress.
							Message msg = handler.obtainMessage( DownloadActivity.MSG_UPDATE_ITEM );
							msg.obj = download;
							handler.sendMessage( msg );
						}
					} catch ( InterruptedException e1 ) { //线程被中断，跳出循环
						LogHelper.info( TAG, "InterruptedException" );
						break;
					}
				}
			}
		
		} 
	};
	
	/*
	 * 管理单个下载任务
	 * */
	public synchronized void startDownload() {
		RandomAccessFile localfile = null;
		InputStream nis = null;
		
		try {
			String url = download.getDownUrl();
			String fileName = DownloadTaskManager.getFileName(download);
			// Without a file name there is nothing to write to, so the task returns without
			// changing state or sending a message.
			if ( StringUtils.isEmpty( fileName ) ) {
				return;
			}
			if ( !DownloadTaskManager.ensureDownloadDir( ) ) {
				LogHelper.warn( TAG, "获取下载目录出错,请检查是否存在SD卡,或是否有读写权限" );
				return;
			}

			File outputFile = new File(AppConfig.DOWNLOAD_DIR + System.getProperty( "file.separator" ) + fileName );
			if ( !outputFile.exists( ) ) {
				if ( !outputFile.createNewFile( ) ) {
					return;
				}
			}
			// Bytes already on disk from an earlier run are the resume point.
			downloadedSize = outputFile.length();//已下载字节数
			long totalSize = download.getTotalSize();
			
			long netSize = DownloadTaskManager.getContentLength( url );			
			LogHelper.info(TAG, "netSize=" + netSize);
			
			// A positive server length overrides the stored total. For example, stored 9000 and
			// server 10000 gives a total of 10000.
			if(netSize > 0 && netSize != totalSize){
				totalSize = netSize;
			}
			
			// A local file equal to the total counts as done without any network read. A larger
			// file returns with no state change and no message.
			if(downloadedSize >= totalSize) {
				if (downloadedSize == totalSize) {
					//本地文件已完整，按下载完成回调
					LogHelper.info( TAG, "文件已下载完." );
					download.setCurDown( downloadedSize );
					download.setDownType( DownType.finish );
					download.setFinishTime( System.currentTimeMillis());
					DownloadRepository.getInstance(context).update( download );
					sendStateMessage( DownloadActivity.MSG_DOWNLOAD_DONE );
				}
				return;
			}else{			
				download.setCurDown( downloadedSize );
				download.setTotalSize(totalSize);
				download.setDownType( DownType.start );
				if(handler != null){
					LogHelper.info(TAG, "刷新状态=wait->start"); 
					download.setCurDown(downloadedSize);	
					Message msg = handler.obtainMessage( DownloadActivity.MSG_UPDATE_ITEM );
					msg.obj = download ;
					handler.sendMessage( msg);					
				}
			}
			
			LogHelper.debug(TAG, "本地文件大小" + downloadedSize);	  
	
			URL httpurl=new URL(url);  
			HttpURLConnection http=(HttpURLConnection)httpurl.openConnection();  
			http.setDoInput(true);
			//设置连接超时 
			http.setConnectTimeout( 10 * 1000 );
		    // 设置读取内容超时时间
			http.setReadTimeout(25 * 1000);
			http.setRequestProperty( "Connection", "Keep-Alive" );
			// Asks for the rest of the file. With 4000 bytes on disk the header is bytes=4000-.
			http.setRequestProperty("RANGE", "bytes=" +  downloadedSize + "-"); //支持断点续传
			
		    //连接     
			http.connect();
			nis = http.getInputStream( );
			if ( nis == null ) {
				LogHelper.warn(TAG, "无法与服务器创建输入流,下载失败");
				return ; 
			}
			localfile = new RandomAccessFile( outputFile, "rw" );
			// A 200 reply to a ranged request carries the whole file, so the local copy is
			// truncated and written again from byte 0.
			if ( downloadedSize > 0 && http.getResponseCode( ) == HttpURLConnection.HTTP_OK ) {
				//服务器未按范围返回，从头写入
				downloadedSize = 0;
				localfile.setLength( 0 );
			}
			
			// Writing continues at the resume point, so earlier bytes are kept.
			localfile.seek( downloadedSize );

			byte temp[] = new byte[8192];
			int numread;
			
			// The progress thread starts only after the connection is open, so any early return
			// above leaves no thread behind.
			downloadThread = new Thread(progressRunnable);
			downloadThread.start();
			
			while ( ( numread = nis.read( temp ) ) != -1 ) { //从网络上读取数据
				localfile.write( temp, 0, numread ); //写入到本地文件中
				downloadedSize = downloadedSize + numread;
				if(!running){
					LogHelper.debug( TAG , "下载停止="  + download.getName());
					break;
				}
			}
			
			//读取结束或停止下载后，更新下载状态
			try{
				if(downloadThread != null && downloadThread.isAlive()){
					downloadThread.interrupt();
				}
				
				// Reaching the total means finished. Ending short, whether stopped by the flag or
				// by the stream ending early, is saved as stopped at the byte count reached.
				if(downloadedSize>=totalSize){	
					download.setCurDown( downloadedSize );
					download.setDownType( DownType.finish );
					download.setFinishTime( System.currentTimeMillis());
					DownloadRepository.getInstance(context).update( download );
					sendStateMessage( DownloadActivity.MSG_DOWNLOAD_DONE );
					LogHelper.info( TAG, "下载完成===" );
				}else{
					LogHelper.info( TAG, "下载停止了" );
					download.setCurDown( downloadedSize );
					download.setDownType( DownType.stop ); 
					DownloadRepository.getInstance(context).update( download );
					sendStateMessage( DownloadActivity.MSG_PAUSE );
				}
			}catch(Exception ex){
				ex.printStackTrace();
				if(downloadThread != null && downloadThread.isAlive()){
					downloadThread.interrupt();
				}
				LogHelper.info( TAG, "下载出错了" + ex.getMessage() );
				download.setCurDown( downloadedSize );
				download.setDownType( DownType.stop ); 
				DownloadRepository.getInstance(context).update( download );
				sendStateMessage( DownloadActivity.MSG_PAUSE );
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();
			if(downloadThread != null && downloadThread.isAlive()){
				downloadThread.interrupt();
			}
			LogHelper.info( TAG, "下载出错了" + e.getMessage() );
			download.setCurDown( downloadedSize );
			download.setDownType( DownType.stop ); 
			DownloadRepository.getInstance(context).update( download );
			sendStateMessage( DownloadActivity.MSG_PAUSE );
		} finally {
			
			// Both streams are closed on every path, including the early returns.
			if ( nis != null ) {
				try {
					nis.close( );
				} catch ( IOException e ) {
					e.printStackTrace( );
				}
			}
			if ( localfile != null ) {
				try {
					localfile.close( );
				} catch ( IOException e ) {
					e.printStackTrace( );
				}
			}
		}
	}

	/**
	 * MSG_DOWNLOAD_DONE sends a finish, MSG_PAUSE a stop with the current size; any other code is
	 * sent as an empty message.
	 */
	private void sendStateMessage( int what ) {
		// With no handler the state has still been saved by the caller, but nothing is sent.
		if(handler != null){
			if(DownloadActivity.MSG_DOWNLOAD_DONE == what){
				// The finish message reports progress as the full total size, not the counted
				// bytes.
				download.setCurDown(download.getTotalSize());
				download.setDownType( DownType.finish  );
				Message msg = handler.obtainMessage();
				msg.what = DownloadActivity.MSG_DOWNLOAD_DONE;
				msg.obj = download;
				handler.sendMessage( msg );
			}else if(DownloadActivity.MSG_PAUSE == what){
				download.setCurDown( downloadedSize);
				download.setDownType( DownType.stop  );
				Message msg = handler.obtainMessage();
				msg.what = DownloadActivity.MSG_PAUSE;
				msg.obj = download;
				handler.sendMessage( msg );
			}else{				
				handler.sendEmptyMessage( what);
			}
		}
	}
}
