/*
 * Reads and writes short strings in a RandomAccessFile at one character per two bytes, with each
 * stored byte shifted by a running offset. sv zeroes the whole slot and then writes the shifted
 * bytes, while lo subtracts the same offsets and stops at the first zero byte.
 */
package MiveTia;

import java.io.RandomAccessFile;

/*
 設定文字列を1バイトおきに、ずらした値で読み書きする
*/
public class AGLSD {

    //引数1:代入先RandomAccessFile, 引数2:読み込みポジション
    //引数3:読み込み文字数

    public String lo(RandomAccessFile dataFile, long rp, int c) {
	byte[] dataAr = new byte[c];
	String returnStr;
	int i = 0;
	try {
	    dataFile.seek(rp);
	    int ptn = 1;
	    for (i = 0; i < c; i++) {
		//parrent(パリティみたいなもん)の加算　復元時はこの値の加算と逆に
		ptn = ptn + i;
		if (ptn > 100) ptn = 1;
		int tmpInt = new Byte(dataFile.readByte()).intValue();
		//空白文字になったら抜ける
		if (tmpInt == 0) break;
		// Subtracting the offset restores the byte that sv added it to.
		dataAr[i] = new Integer(tmpInt - ptn).byteValue();
		
		//空文字混入用
		dataFile.skipBytes(1);
	    }
	}
	catch(Exception e) {
	    //無視して抜ける
	}
	// Only the i characters read before a zero byte or an error are kept.
	byte[] tmpAr = new byte[i]; //iは空文字出たらその時点で閉じるようになってるから
	for (int j = 0; j < i; j++) {
	    tmpAr[j] = dataAr[j];
	}
	returnStr = new String(tmpAr);
	return returnStr;
    }

    //こちらは返却値によってDSへの保存が完了したかを判断する
    //引数1:代入先RandomAccessFile, 引数2:書き込む文字列
    //引数3:代入開始位置, 引数4:初期化する文字数
    public boolean sv(RandomAccessFile dataFile, String s, long rp, int fin) {
	try {
	    byte[] b = s.getBytes();
	    int ptn = 1;

	    dataFile.seek(rp);
	    //初期化(全部0/コンバートミス回避)
	    for (int i = 0; i < fin; i++) {
		dataFile.writeByte(0);
		//空文字混入用
		dataFile.skipBytes(1);

	    }
	    dataFile.seek(rp);
	    for (int i = 0; i < b.length; i++) {
		ptn = ptn + i;
		if (ptn > 100) ptn = 1;
		dataFile.write(new Byte(b[i]).intValue()+ptn);
		//空文字混入用
		dataFile.skipBytes(1);
	    }
	}
	catch(Exception e) {
	    return false;
	}
	return true;
    }
}
