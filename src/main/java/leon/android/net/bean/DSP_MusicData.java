/*
 * Caches music data as one row of 112 ints; the setter and getter clamp any index of 1 or more to
 * row 0.
 */
package leon.android.net.bean;

public class DSP_MusicData {
	/*
	 * 音乐内容数据缓存
	 */
		public int [][] music= new int [1][112];
		public DSP_MusicData() {
			//2-D的数据初始化
			for(int i=0 ;i<1;i++){
				music[i]=new int[112];			
			}
			for(int i=0;i<112;i++){
				music[0][i]=0;			
			}
		}
		/**
		 * The final assignment replaces the array with the caller's own, so later writes are
		 * shared with it and its sizes are not checked.
		 */
		public DSP_MusicData(int[][] music) {
			//2-D的数据初始化
			for(int i=0 ;i<1;i++){
				this.music[i]=new int[112];
			}
			this.music=music;
		}
		public void SetMusicData(int mCidIndex,int[] mDataStruct){
			if(mCidIndex>=1)
				mCidIndex=0;
				
			// mDataStruct needs at least 112 values, and a negative index throws
			// ArrayIndexOutOfBoundsException.
			for(int i=0; i<112;i++)
			   this.music[mCidIndex][i]=mDataStruct[i];
		}
		public int[] GetMusicData(int mCidIndex){
			if(mCidIndex>=1)
				mCidIndex=0;
				
			return music[mCidIndex];
		}
}
