/*
 * Stores output data as 12 rows of 296 ints; the setter and getter clamp any index of 12 or more
 * to the last row, 11.
 */
package leon.android.net.bean;

public class DSP_OutputData {
		
		public int [][] output= new int [12][296];
		public DSP_OutputData() {
			//2-D的数据初始化
			for(int i=0 ;i<12;i++){
				output[i]=new int[296];
			}
			for(int j=0;j<12;j++){
				for(int i=0;i<296;i++){
					output[j][i]=0;		
				}
			}
		}
		/**
		 * Every one of the 12 rows receives a copy of the first 296 values of data; data shorter
		 * than 296 throws.
		 */
		public DSP_OutputData(int mCidIndex,int[] data) {
			//2-D的数据初始化
			for(int i=0 ;i<12;i++){
				output[i]=new int[296];
			}
			for(int j=0;j<12;j++){
				for(int i=0;i<296;i++){
					output[j][i]=data[i];		
				}
			}
		}
		public DSP_OutputData(int[][] data) {
			//2-D的数据初始化
			for(int i=0 ;i<12;i++)
				output[i]=new int[296];
			// Keeps the caller's array itself, so its dimensions are not checked and changes are
			// shared.
			this.output=data;
		}
		public void SetOutputData(int mCidIndex,int[] mDataStruct){
			if(mCidIndex>=12)
				mCidIndex=11;
				
			// Copies 296 values; a negative index or a shorter source array throws.
			for(int i=0; i<296;i++)
				output[mCidIndex][i]=mDataStruct[i];
		}
		public int[] GetOutputData(int mCidIndex){
			if(mCidIndex>=12)
				mCidIndex=11;
				
			return output[mCidIndex];
		}
		
}
