/*
 * Starts the splash window, then shows the main console at 700 by 360 under the package title.
 */
package MiveTia;

public class Boot {
    /**
     * でふぉのｍａｉｎｍｅｔｓよ
     */
    public static void main(String[] args) {
	//スプラッシュ開始
	new SplashW().start();
	//コンソール起動
	Console con = new Console();
	con.setTitle(Console.PACKAGE);
	con.setSize(700,360); //初期化サイズ変更
	con.show();
    }
}
