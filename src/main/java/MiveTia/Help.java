/*
 * Shows a read-only, scrollable help window whose text is a fixed HTML document. The constructor
 * builds and fills the components first, then sets the icon, rewinds the caret and packs, so the
 * window size is computed from the filled pane. Closing the window goes through a window listener
 * to exitForm, which hides and then disposes the frame.
 */
package MiveTia;

import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class Help extends JFrame {

  public Help() {

    initComponents();
    // The icon comes from a class-path resource that sits next to this class.
    setIconImage(new ImageIcon(Help.class.getResource("icon64.gif")).getImage());
    // Filling the pane can leave the caret away from the start, so caret 0 makes the window open
    // scrolled to the top of the text.
    jTextPane2.setCaretPosition(0);
    // Packing runs last so the preferred sizes reflect the text already set.
    pack();
  }

  /**
   * Both fields are initialized before the constructor body runs, so initComponents can use them.
   */
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JTextPane jTextPane2 = new JTextPane();


  /**
   * Hides and disposes this help window.
   */
  final void exitForm( WindowEvent evt )  {
    setVisible( false );
    dispose();
  }

  /**
   * Builds the help window's components and fills in the help text.
   */
  private void initComponents()  {

    // With a single child on an X_AXIS box, the scroll pane takes up the whole content area.
    getContentPane().setLayout( new BoxLayout(
        getContentPane(), BoxLayout.X_AXIS ) );

    // A JFrame only hides on close by default, so this listener is what also disposes the window.
    addWindowListener( new java.awt.event.WindowAdapter()  {
      public void windowClosing( java.awt.event.WindowEvent evt )  {
        exitForm( evt );
      }
    } );


    jTextPane2.setEditable(false);
    // The content type must be set before setText so the string is parsed as HTML rather than
    // shown as raw markup.
    jTextPane2.setContentType("text/html");
    jTextPane2.setText("<h2>このソフトについて</h2>\n" +
                       "このソフトウェアはIRCのチャンネルにおいて、ダイスを振ったり、ソードワールドRPG(Copyright グループS.N.E <a href=\"http://www.groupsne.co.jp/\">http://www.groupsne.co.jp/</a>) \n" +
                       "のレーティングを求めたりする物です。 <br>\n" +
                       "<br>\n" +
                       "<h2>使い方</h2>\n" +
                       "<b>注：詳しい使い方は下記サイトにある別掲のヘルプファイルをご覧ください。</b><br>\n" +
                       "<br>\n" +
                       "サーバーなどの情報を入力し「接続する」をクリックします。ここにあるパスワードはサーバーのパスワードです。通常は空欄でかまいません。切断するときは「退出する」をクリックします。<br>\n" +
                       "<br>\n" +
                       "設定から初期値の設定を行うことで、起動時の値を指定できます。「終了時、設定を自動保存する」にチェックを入れると、終了時に入力してあった値が自動で保存されます。<br>\n" +
                       "<br>\n" +
                       "終了は、ファイルから終了を選択します。<br>\n" +
                       "<br>\n" +
                       "<h2>著作権情報・ウェブサイト</h2>\n"+
                       "<p>このソフトウェアの著作権は「山田 太郎」にあります。無断での配布などは有償・無償を問わずしないでください。<br>\n"+
                       "</p>\n"+
                       "<p>このソフトウェアを使用したことにより発生したいかなる障害・損害も、作者は一切の責任を負わないものとします。各自の責任において使用してください。 " +
                       "バグが発見された場合においても、その修正、バージョンアップの義務を負わないものとします。<br>\n" +
                       "  しかし、努力はしますので、バグの報告は歓迎です。</p>\n"+
                       "<p>このソフトウェアはシェアウェアです。継続して使用する場合には送金をお願いいたします。個人一人に対する１ライセンス５００円です。送金は郵便振替でお願いします。\n" +
                       "そのとき、メールアドレスも忘れず記入してください。確認後、シリアルナンバーをメールで連絡いたします。文書扱いで送金した場合、通常は確認までに１、２週間の時間が必要ですが、連絡のない場合はメールでお問い合わせください。メールの不着、メールアドレスの記入ミスなどが考えられます。<br>\n" +
                       "その他の方法での送金、連絡をご希望の場合は、メールでお問い合わせください。<br>\n"+
                       "  <br>\n"+
                       "  郵便振替口座<br>\n"+
                       "  口座番号：00000-0-000000<br>\n"+
                       "  加入者名：たろう<br>\n"+
                       "</p>\n"+
                       "<p>著作権者：山田 太郎<br>\n"+
                       "  連絡先： <a href=\"mailto:taro@dice-tool.example\">taro@dice-tool.example</a><br>\n"+
                       "  Webサイト： <a href=\"http://www.dice-tool.example/\">http://www.dice-tool.example/</a></p>\n");
    // The pane becomes the viewport view so long text scrolls instead of growing the window.
    jScrollPane2.setViewportView(jTextPane2);

    getContentPane().add(jScrollPane2);

  }
}
