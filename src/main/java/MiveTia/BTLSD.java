/*
 * Builds a digit string from the first five bytes of the nick and of the password, each reduced
 * modulo its parity entry or replaced by its filler digit when the string is shorter, then appends
 * A*tmpInt1+B and returns whether the result equals id.
 */
package MiveTia;

public class BTLSD{
    //ここはがんばれば独自変更も可能だ～
    int[] parity={9, 8, 2, 7, 5, 4, 6, 3, 9, 4};
    long A=84163L;
    long B=34982L;
    int[] filler={6, 5, 3, 9, 1, 5, 7, 9, 4, 6};
    
    StringBuffer buf=new StringBuffer("");

    long tmpInt1=0L;

    public boolean ch(String nick, String pass, String id) {
	byte[] nickAr=nick.getBytes();
	byte[] passAr=pass.getBytes();
	int nickLen=nick.length();
	int passLen=pass.length();
	for (int i=0; i<5; i++) {
	    if (i<nickLen) {
		buf.append(new Byte(nickAr[i]).intValue()%parity[i]);
		if (i==1) tmpInt1=new Byte(nickAr[i]).intValue()%parity[i];
	    } else {
		buf.append(filler[i]);
		if (i==1) tmpInt1=filler[i];
	    }
	}
	for (int i=0; i<5; i++) {
	    if (i<passLen) {
		int tmpInt2=new Byte(passAr[i]).intValue()%parity[i+5];
		buf.append(tmpInt2);
		// Each remainder is below 10, so tmpInt1 gathers them as decimal digits, for example 3
		// then 5 gives 35.
		if (i!=4) tmpInt1=tmpInt1*10+tmpInt2;
	    } else {
		buf.append(filler[i+5]);
		if (i!=1) tmpInt1=filler[i+5];
	    }
	}
	long tmp=A*tmpInt1+B;
	buf.append(tmp);
	if (buf.toString().equals(id)) return true;
	return false;
    }
}
