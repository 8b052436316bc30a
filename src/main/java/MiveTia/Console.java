/*
 * Swing window that runs a dice bot's IRC connection: the user fills in nickname, channel, server,
 * port and an optional password, and the connect button checks them, opens a socket, starts an
 * S_in reader thread and logs in through S_out. On construction a data file is created if absent,
 * then AGLSD reads registration strings and the five saved connection settings from it, and BTLSD
 * decides whether the user counts as registered; unregistered users get a warning and a Timtsk is
 * started. The quit button, closing the window and the File menu's quit item all send a quit
 * through S_out when S_in reports joined and then close the socket. The two exit paths also write
 * the five fields back with AGLSD when autosave is on, then end the process. The counter
 * end_of_thread is lowered on each connect click, raised on each quit or exit, and read through
 * end().
 */
package MiveTia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * ダイスボットコンソール Ver.0.9.0
 */
public class Console extends JFrame {


//	イミュータブル
	public final static String PACKAGE="IRC Dice Client \"CROQUETTE\"";
	/**
	 * Shown in the version dialog together with PACKAGE.
	 */
	public final static String VERSION="0.9.0";
	public final static String AUTHOR="";
	public final static String SITE="";

//	変数
	S_out s_out;
	/**
	 * Created by a successful connect and closed by quit or exit; socketOpen becomes true right
	 * after it is created.
	 */
	Socket socket;
	/**
	 * Decodes the server stream as ISO-2022-JP and is handed to S_in, which consumes it on its own
	 * thread.
	 */
	BufferedReader d_input;
	/**
	 * Encodes outgoing text as ISO-2022-JP; this class writes through s_out, not through this
	 * writer directly.
	 */
	PrintWriter d_output;
	/**
	 * Its joined flag decides whether a quit message is sent before the socket is closed.
	 */
	S_in s_in;
	/**
	 * Taken from the nickname field on each connect click, before it is checked, and passed on to
	 * S_in and to login.
	 */
	String nick;
		//100スレイブ
		public int end_of_thread=0;
		//ランタイムのコネクトを抑制
		boolean alreadyConnected=false;
		//ランタイムのチャンネル入室を抑制
		boolean alreadyJoin=false;
		//ソケットのステイタスを格納
		boolean socketOpen=false;
		//自動保存の可否
		public boolean saveAuto=false;
		//ユーザー登録の有無
		public boolean userSub=false;
		//データ格納ファイル
		public File dataFile=new File("MiveTia.dat");
		//ユーザIDないよう
		public String userName;
		//アイコン
		ImageIcon icon;


//	コントロール
    private JMenuBar jMenuBar1;
    private JMenu jMenu3;
    private JMenuItem jMenuItem1;
    private JMenu jMenu1;
    private JMenuItem Mu_config;
    private JMenu jMenu2;
    private JMenuItem Mu_help;
    private JSeparator jSeparator1;
    private JMenuItem Mu_user;
    private JMenuItem Mu_version;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea TA_log;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel10;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel11;
    private JTextField TF_nick;
    private JTextField TF_channel;
    private JTextField TF_server;
    private JTextField TF_port;
    private JTextField TF_pass;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JButton B_connect;
    private JPanel jPanel9;
    private JButton B_quit;
    private JPanel jPanel8;

	/**
	 *コンストラクタ
	 */
	public Console() {
		// The fields must exist before the data file is read, because the loaded strings go
		// straight into the text fields.
		initComponents();

		AGLSD ag=new AGLSD();
//		データ格納ファイルを取得
		RandomAccessFile raf=null;
		try{
			// First run: fill a new file with 320 byte pairs, 640 bytes in all, each a zero byte
			// followed by a random byte; the furthest region used below, 544 plus 56, ends at 600,
			// inside that size.
			if(!dataFile.exists()){
				raf=new RandomAccessFile(dataFile,"rw");
				Random rnd=new Random();

				for(int i=0;i<320;i++){
					raf.writeByte(0);
					// nextInt()%127 lies in -126..126, so abs gives 0..126 and +1 gives 1..127;
					// for example -300%127 is -46, giving 47. The zero bytes fall on the even
					// offsets.
					raf.writeByte(Math.abs(rnd.nextInt()%127)+1);
				}
				raf.close();
			}
			// Reopened for both existing and newly written files, so the rest of the method treats
			// them alike.
			raf=new RandomAccessFile(dataFile,"rw");

//			ユーザID解析
				String id=ag.lo(raf,544,56);
				String ID=ag.lo(raf,144,48);
				String autho=ag.lo(raf,240,24);
				// The user counts as registered only when BTLSD accepts the three strings;
				// userName keeps the first of them for the user menu.
				if(new BTLSD().ch(id,ID,autho)){
					userName=id;
					userSub=true;
				}
				// Dropping the references leaves userName as the only surviving copy.
				id=null;
				ID=null;
				autho=null;

//			文字列を解析し埋め込み
				TF_server.setText(ag.lo(raf,288,40));
				TF_port.setText(ag.lo(raf,368,8));
				TF_pass.setText(ag.lo(raf,384,23));
				TF_nick.setText(ag.lo(raf,430,9));
				TF_channel.setText(ag.lo(raf,448,44));

//			自動保存の可否
				raf.seek(542);
				if(raf.readByte()=='1'){
					saveAuto=true;
				}else{
					saveAuto=false;
				}
				raf.close();
				raf=null;
		}catch(Exception e){
			// raf is still null if the first open failed; the inner catch swallows that as well as
			// a close error, so only the dialog reports the problem and construction continues.
			try{ raf.close(); }catch(Exception ex){}
			JOptionPane.showConfirmDialog(this,"ファイル読み込み時にエラーが発生しました\n"+e , ""
						,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
		}
		// getResource resolves the relative name against this class's package, so icon64.gif must
		// sit beside Console in MiveTia.
		icon=new ImageIcon(Console.class.getResource("icon64.gif"));
		this.setIconImage(icon.getImage());
		// A failed file read also leaves userSub false, so it leads here too.
		if(!userSub){
			JOptionPane.showConfirmDialog(this,
				"試用版は３０分までしか使用できません。\nユーザー登録のご協力をお願いいたします。", "",
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			// Timtsk receives this frame and is started only when the user is unregistered.
			new Timtsk(this).start();
		}
		// pack sizes the frame from its components; the constructor does not make the frame
		// visible.
		this.pack();
	}


    /**
     * クイックコネクトボタン →キーイベント
     */
    final void B_connectKeyPressed(KeyEvent evt) {
    	// Enter or Space on the focused button runs the click code; the synthetic MouseEvent only
    	// fills the parameter, since the click handler never reads it.
    	if(evt.getKeyCode()==KeyEvent.VK_ENTER||evt.getKeyCode()==KeyEvent.VK_SPACE){
			B_connectMouseClicked(new MouseEvent(this,0,0,0,0,0,1,false));
    	}
    }


    /**
     * クイックコネクトボタン　→マウスクリック
     */
    final void B_connectMouseClicked(MouseEvent evt) {
    	// Lowered on every press before any check, so even a rejected or repeated attempt changes
    	// the counter that end() tests.
    	end_of_thread=end_of_thread-1;
//       	サーバーをチェック
		String server=TF_server.getText();
		if(server.equals("")){
			JOptionPane.showConfirmDialog(this,
				"サーバーが入力されていません。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The limit is 44 characters, written as 32+12.
		if(server.length()>32+12){
			JOptionPane.showConfirmDialog(this,
				"サーバーの文字数が多すぎます。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			return;
		}

//		ポートを解析
		int port;
		// Any text parseInt rejects, such as "abc", ends the attempt with the format message.
		try{
			port=Integer.parseInt(TF_port.getText());
		}catch(NumberFormatException e){
			JOptionPane.showConfirmDialog(this,
			"ポートが正常に入力されていません。", "",
			JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			return;
		}
		if(TF_port.getText().equals("")){
			JOptionPane.showConfirmDialog(this,
				"ポートが入力されていません。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			return;
		}
		// More than five characters is rejected even when the number parses, for example "006667".
		if(TF_port.getText().length()>5){
			JOptionPane.showConfirmDialog(this,
				"ポートの文字数が多すぎます。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			return;
		}

//		ニックネームを解析
			nick=TF_nick.getText();
			if(nick.equals("")){
				JOptionPane.showConfirmDialog(this,
					"ニックネームが入力されていません。", "",
					JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return;
			}
			// Nine characters at most, the same 9 used when the nickname is loaded and saved.
			if(nick.length()>9){
				JOptionPane.showConfirmDialog(this,
					"ニックネームの文字数が多すぎます。", "",
					JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
					return;
			}
		// Fixed user and real names sent with every login.
		String username="dicebot";
		String realname="Copyright_Hanako";

		String channel=TF_channel.getText();
		if(channel.equals("")){
			JOptionPane.showConfirmDialog(this,
				"チャンネルが入力されていません。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
		}
		if(channel.length()>32+12){
			JOptionPane.showConfirmDialog(this,
				"チャンネルの文字数が多すぎます。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
		}

	   	// An empty password is allowed and selects the login overload without one.
	   	String password=TF_pass.getText();
	   	if(password.length()>24){
			JOptionPane.showConfirmDialog(this,
				"パスワードの文字数が多すぎます。", "",
				JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
				return;
		}

		// A second click while connected only runs the checks above; alreadyConnected stays true
		// until quit or a failed connect clears it.
		if(!alreadyConnected){
//		チャット接続
			alreadyConnected=true;

			this.out_log("サーバーに接続中...");
			this.out_log("Connect... "+server+":"+port);

//	リトルロボット起動(ソケット経由でチャットチャンネル接続)
			this.out_log("サーバーからの応答待ち");
			try{
//	チャットに接続
//				リーダーライタを生成及びネット接続
					socket=new Socket(server,port);
					socketOpen=true;
					d_input=new BufferedReader(
	  					new InputStreamReader(socket.getInputStream(),"ISO-2022-JP"));
//					リスナースレイドを生成
					s_in=new S_in(d_input,this,channel,nick);
					s_in.start();
//					ライター解析
					d_output=new PrintWriter(
	  				new OutputStreamWriter(socket.getOutputStream(),"ISO-2022-JP"));
				s_out=new S_out(d_output,channel);
//	リトルロボット・レディ
					if(password.compareTo("")==0){
						s_out.login(nick, username, realname);
					}else{
						s_out.login(nick, username, realname,password);
					}
    	    }catch(Exception e){
    	    	// Any exception from opening, starting the reader or login lands here; clearing
    	    	// the flag lets the user try again, though socketOpen and the S_in thread keep
    	    	// whatever state they had reached.
    	    	this.out_log("サーバーに接続できませんでした。");
    	    	alreadyConnected=false;
    	    	return;
    	    }
		}
    }


    /**
     * クイックディスコネクトボタン→キーイベント
     */
    final void B_quitKeyPressed(KeyEvent evt) {
    	if(evt.getKeyCode()==KeyEvent.VK_ENTER||evt.getKeyCode()==KeyEvent.VK_SPACE){
			B_quitMouseClicked(new MouseEvent(this,0,0,0,0,0,1,false));
    	}
    }


    /**
     *クイックディスコネクトボタン　→　マウスクリック
     */
    final void B_quitMouseClicked(MouseEvent evt) {
//	延命処置用スレイブ
		end_of_thread=end_of_thread+1;
		try{
//	強制切断
			if(s_in.joined){
				s_out.quit("Quit. by Dice bot System. Copyright Hanako(http://dice.example/)");
				this.out_log("チャンネルから退出しました。");
	    	}
			if(socketOpen){
				try{
			    	socket.close();
			    	this.out_log("サーバーから切断しました。");
				}catch(Exception ioe){
			    	this.out_log("Socketがクローズできませんでした。");
				}
			}
		}catch(Exception e){}
		// Cleared whether or not the quit and close worked, so the next connect click opens a new
		// socket.
		alreadyConnected=false;
    }


    /**
     * 初期値の設定を呼び出す
     */
    private void Mu_configActionPerformed(ActionEvent evt) {
    	Config_s config_s=new Config_s(this,true,this);
    		//ダイアログの設定

			config_s.setTitle("初期値の設定");
			// The size is fixed at 270 by 250 before showing; pack is not called.
			config_s.setSize(270,250);
    	config_s.show();
    }


     /**
     * ヘルプを呼び出す
     */
    private void Mu_helpActionPerformed(ActionEvent evt) {
		Help help=new Help();
			//ダイアログの設定

			help.setTitle(PACKAGE+" HELP");
			// A fresh Help window is created on every menu choice.
			help.setSize(600,600);
			help.show();
    }


  	/**
     * ユーザー登録を呼び出す
     */
    private void Mu_userActionPerformed(ActionEvent evt) {
    	// Registered users see the ID read from the data file at startup; the others get the
    	// registration dialog, which also receives this frame.
    	if(userSub){
    		JOptionPane.showConfirmDialog(this,
    			"このソフトウェアは次の人にライセンスされています。\n"+
    			"ユーザーID : "+userName, "ユーザー情報",JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE);		
    	}else{
		UserSubscription usersub=new UserSubscription(this,true,this);
			//ダイアログの設定
			usersub.setSize(450,330);
			usersub.show();
		}
    }


  	/**
     * バージョン情報を呼び出す
     */
    private void Mu_versionActionPerformed(ActionEvent evt) {
		// The icon loaded in the constructor is shown in the dialog.
		JOptionPane.showConfirmDialog(this,PACKAGE+"\n"+"Version : "+VERSION+"\n"+"作者 : Hanako"+"\n"+"Web Site : http://dice.example/" , PACKAGE+"について"
		    			,JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,icon);
    }


	/**
	 *終了判断　
	 */
	public boolean end(){
		// True once end_of_thread is 1 or more; connect clicks lower it, while quit, window close
		// and the File quit item raise it.
		if(end_of_thread<1){
			return false;
		}else{
			return true;
		}
	}


// ************************************************************
//			以下アプリ動作系メッソドの設計
// ************************************************************

    /**
     *終了アクションイベント1（×ボタン）
     */
    final void exitForm(WindowEvent evt) {
//	延命処置用スレイブ
		end_of_thread=end_of_thread+1;
		try{
//	強制切断
			if(s_in.joined){
				s_out.quit("Quit. by Dice bot System. Copyright Hanako(http://dice.example/)");
	    	}
			if(socketOpen){
				try{
			    	socket.close();
				}catch(Exception ioe){
			    	this.out_log("Socketがクローズできませんでした。");
				}
			}
		}catch(Exception e){}

		// Writes the five fields back with the same number pairs the constructor reads with; the
		// autosave byte itself is not written here.
		if(saveAuto){
			AGLSD ag=new AGLSD();
			try{
				RandomAccessFile raf=new RandomAccessFile(dataFile,"rw");
				ag.sv(raf,TF_server.getText(),288,40);
				ag.sv(raf,TF_port.getText(),368,8);
				ag.sv(raf,TF_pass.getText(),384,23);
				ag.sv(raf,TF_nick.getText(),430,9);
				ag.sv(raf,TF_channel.getText(),448,44);
				raf.close();
				raf=null;
			}catch(Exception e){
				JOptionPane.showConfirmDialog(this,"ファイルへの記録時にエラーが発生しました\n"+e , ""
					,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			}
		}

		// Reached after the save attempt even if it failed and its dialog was dismissed.
		System.exit(0);
    }

    /**
     * コンポーネントの初期化
     */
    private void initComponents() {
        // Builds the window: a read-only wrapping log area on the left and a 250-pixel control
        // column on the right, under a File, Settings and Help menu bar.
        jMenuBar1 = new JMenuBar();
        jMenu3 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenu1 = new JMenu();
        Mu_config = new JMenuItem();
        jMenu2 = new JMenu();
        Mu_help = new JMenuItem();
        jSeparator1 = new JSeparator();
        Mu_user = new JMenuItem();
        Mu_version = new JMenuItem();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        TA_log = new JTextArea();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jPanel10 = new JPanel();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel11 = new JPanel();
        TF_nick = new JTextField();
        TF_channel = new JTextField();
        TF_server = new JTextField();
        TF_port = new JTextField();
        TF_pass = new JTextField();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        B_connect = new JButton();
        jPanel9 = new JPanel();
        B_quit = new JButton();
        jPanel8 = new JPanel();

        jMenuBar1.setMargin(new Insets(2, 2, 2, 2));
        jMenuBar1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jMenu3.setMnemonic('F');
        jMenu3.setFont(new Font("Dialog", Font.PLAIN, 12));
        jMenu3.setText("ファイル(F)");
        jMenuItem1.setMnemonic('Q');
        jMenuItem1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jMenuItem1.setText("終了(Q)");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });

        jMenu3.add(jMenuItem1);

        jMenuBar1.add(jMenu3);

        jMenu1.setMnemonic('S');
        jMenu1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jMenu1.setText("設定(S)");
        Mu_config.setMnemonic('S');
        Mu_config.setFont(new Font("Dialog", Font.PLAIN, 12));
        Mu_config.setText("初期値の設定(S)");
        Mu_config.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Mu_configActionPerformed(evt);
            }
        });

        jMenu1.add(Mu_config);

        jMenuBar1.add(jMenu1);

        jMenu2.setMnemonic('H');
        jMenu2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jMenu2.setText("ヘルプ(H)");
        Mu_help.setMnemonic('H');
        Mu_help.setFont(new Font("Dialog", Font.PLAIN, 12));
        Mu_help.setText("ヘルプ(H)");
        Mu_help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Mu_helpActionPerformed(evt);
            }
        });

        jMenu2.add(Mu_help);

        jMenu2.add(jSeparator1);

        Mu_user.setMnemonic('U');
        Mu_user.setFont(new Font("Dialog", Font.PLAIN, 12));
        Mu_user.setText("ユーザー登録(U)");
        Mu_user.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Mu_userActionPerformed(evt);
            }
        });

        jMenu2.add(Mu_user);

        Mu_version.setMnemonic('V');
        Mu_version.setFont(new Font("Dialog", Font.PLAIN, 12));
        Mu_version.setText("バージョン情報(V)");
        Mu_version.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Mu_versionActionPerformed(evt);
            }
        });

        jMenu2.add(Mu_version);

        jMenuBar1.add(jMenu2);

        // X_AXIS places the log panel and the control column side by side, in the order they are
        // added.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        // Closing the window runs exitForm, which ends the process with System.exit.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

        jPanel1.setMinimumSize(new Dimension(100, 300));
        TA_log.setLineWrap(true);
        // Users cannot type into the log; lines arrive only through out_log.
        TA_log.setEditable(false);
        TA_log.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jScrollPane1.setViewportView(TA_log);

        jPanel1.add(jScrollPane1);

        getContentPane().add(jPanel1);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel2.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        jPanel2.setMinimumSize(new Dimension(250, 10));
        // Width stays at 250, while the 32767 height lets the column stretch vertically only.
        jPanel2.setMaximumSize(new Dimension(250, 32767));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.X_AXIS));

        jPanel3.setMinimumSize(new Dimension(250, 60));
        jPanel3.setMaximumSize(new Dimension(250, 60));
        // Labels here and fields in jPanel11 are both five-row grids, so each label lines up with
        // the field added at the same position: nickname, channel, server, port, password.
        jPanel10.setLayout(new GridLayout(5, 1, 0, 3));

        jPanel10.setMinimumSize(new Dimension(90, 70));
        jPanel10.setMaximumSize(new Dimension(90, 32767));
        jLabel1.setMinimumSize(new Dimension(5, 15));
        jLabel1.setText("ニックネーム：");
        jLabel1.setForeground(Color.black);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jPanel10.add(jLabel1);

        jLabel5.setMinimumSize(new Dimension(5, 15));
        jLabel5.setText("チャンネル：");
        jLabel5.setForeground(Color.black);
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setFont(new Font("Dialog", Font.PLAIN, 14));
        jPanel10.add(jLabel5);

        jLabel2.setText("サーバー：");
        jLabel2.setForeground(Color.black);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
        jPanel10.add(jLabel2);

        jLabel3.setText("ポート：");
        jLabel3.setForeground(Color.black);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14));
        jPanel10.add(jLabel3);

        jLabel4.setText("パスワード：");
        jLabel4.setForeground(Color.black);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14));
        jPanel10.add(jLabel4);

        jPanel3.add(jPanel10);

        jPanel11.setLayout(new GridLayout(5, 1, 0, 3));

        jPanel11.setMinimumSize(new Dimension(150, 70));
        jPanel11.setMaximumSize(new Dimension(200, 32767));
        TF_nick.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPanel11.add(TF_nick);

        TF_channel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPanel11.add(TF_channel);

        TF_server.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPanel11.add(TF_server);

        TF_port.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPanel11.add(TF_port);

        TF_pass.setFont(new Font("SansSerif", Font.PLAIN, 12));
        jPanel11.add(TF_pass);

        jPanel3.add(jPanel11);

        jPanel2.add(jPanel3);

        // Empty panels with fixed sizes act as spacers between the input grid and the buttons.
        jPanel6.setMinimumSize(new Dimension(220, 10));
        jPanel6.setMaximumSize(new Dimension(220, 10));
        jPanel2.add(jPanel6);

        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.X_AXIS));

        jPanel7.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));
        jPanel7.setMinimumSize(new Dimension(250, 30));
        jPanel7.setMaximumSize(new Dimension(250, 30));
        B_connect.setFont(new Font("Dialog", Font.BOLD, 14));
        B_connect.setText("接続する");
        // The buttons use mouse and key listeners, not ActionListener, so Enter and Space are
        // handled explicitly in the KeyPressed methods.
        B_connect.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                B_connectKeyPressed(evt);
            }
        });

        B_connect.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                B_connectMouseClicked(evt);
            }
        });

        jPanel7.add(B_connect);

        jPanel9.setMinimumSize(new Dimension(5, 10));
        jPanel9.setMaximumSize(new Dimension(5, 32767));
        jPanel7.add(jPanel9);

        B_quit.setFont(new Font("Dialog", Font.BOLD, 14));
        B_quit.setText("退出する");
        B_quit.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                B_quitKeyPressed(evt);
            }
        });

        B_quit.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                B_quitMouseClicked(evt);
            }
        });

        jPanel7.add(B_quit);

        jPanel2.add(jPanel7);

        jPanel8.setMinimumSize(new Dimension(220, 10));
        jPanel8.setMaximumSize(new Dimension(220, 32767));
        jPanel2.add(jPanel8);

        getContentPane().add(jPanel2);

        setJMenuBar(jMenuBar1);
    }


	/**
	 *ログ表示
	 */
	public void out_log(String line){
			// Each call adds exactly one line, because a newline is appended to the text.
			TA_log.setCaretPosition(TA_log.getText().length());
			TA_log.append(line+"\n");
	}


    /**
	 *	PublicAccess Msg. Send
     */
	public void sys_msg(String line){
		// IRC lines end in CR LF, so callers pass the text without it; before any connect s_out is
		// null and this throws NullPointerException.
		s_out.out(line+"\r\n");
	}


    /**
     * ファイル→終了アクション
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
	  	// Same sequence as exitForm: raise the counter, disconnect, save if autosave is on, then
	  	// end the process.
	  	end_of_thread++;
		try{
//	強制切断
			if(s_in.joined){
				s_out.quit("Quit. by Dice bot System. Copyright Hanako(http://dice.example/)");
	    	}
			if(socketOpen){
				try{
			    	socket.close();
				}catch(Exception ioe){
			    	out_log("Socketがクローズできませんでした。");
				}
			}
		}catch(Exception e){}

		if(saveAuto){
			AGLSD ag=new AGLSD();
			try{
				RandomAccessFile raf=new RandomAccessFile(dataFile,"rw");
				ag.sv(raf,TF_server.getText(),288,40);
				ag.sv(raf,TF_port.getText(),368,8);
				ag.sv(raf,TF_pass.getText(),384,23);
				ag.sv(raf,TF_nick.getText(),430,9);
				ag.sv(raf,TF_channel.getText(),448,44);
				raf.close();
				raf=null;
			}catch(Exception e){
				JOptionPane.showConfirmDialog(this,"ファイルへの記録時にエラーが発生しました\n"+e , ""
					,JOptionPane.DEFAULT_OPTION,JOptionPane.ERROR_MESSAGE);
			}
		}

		System.exit(0);
    }

}
