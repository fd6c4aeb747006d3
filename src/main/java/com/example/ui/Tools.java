/*
 * Reports two device capacities as display strings formatted by DataSize.getFormatSize: the total
 * size of the internal data partition and the total RAM that the kernel lists in /proc/meminfo.
 */
package com.example.ui;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Tools {

	//获取内部存储总空间
		public String getInternalToatalSpace(){
			 File sdcardDir = Environment.getDataDirectory();
		     String filepath = sdcardDir.getPath();  
		     
		     // StatFs on the data directory gives block count and block size, and their product is
		     // the partition size in bytes. For example, 1,000,000 blocks of 4096 bytes give
		     // 4,096,000,000.
		     StatFs statfs = new StatFs(filepath);  
		     //Block 的 size  
		     long blocSize = statfs.getBlockSize();  
		     //获取所有 Block 数目  
		     long totalBlocks = statfs.getBlockCount();  
		     long max = totalBlocks*blocSize;
		      return DataSize.getFormatSize(max);
		    
		}

		 public String getTotalMemory() {
		        String path = "/proc/meminfo";
		        String line="";
		        String[] fields;
		        long initial_memory = 0;
		                try {
		                FileReader fileReader = new FileReader(path);
		                BufferedReader reader = new BufferedReader(fileReader, 8192);
		                // Only the first line is read, which on Linux is the MemTotal entry, such
		                // as "MemTotal:  3800000 kB". Splitting on runs of whitespace puts the
		                // number at index 1.
		                line = reader.readLine();//meminfo
		                
		        fields = line.split("\\s+");
		        for (String num : fields) {
		                Log.i(line, num + "\t");
		        }
		        
		        int memsize=Integer.valueOf(fields[1]);
		        // Multiplying by 1024L makes the product a long, so large values do not overflow
		        // int. For example, 3800000 kB becomes 3,891,200,000 bytes.
		        initial_memory = memsize * 1024L;//KB -> B
		        reader.close();

		                }
		                 catch (IOException e){
		                }
		        // An IOException is swallowed and leaves initial_memory at 0, so the formatted
		        // zero is returned.
		        return DataSize.getFormatSize(initial_memory);// 以字符串形式返回手机总内存
		 }

		
	
}
