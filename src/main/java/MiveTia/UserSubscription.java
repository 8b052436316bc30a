/*
 * Shows a registration dialog that collects a user name, a contact mail address and a serial
 * number, checks the three together through BTLSD, and records them when the check passes. On a
 * pass it sets userSub and userName on the shared Console and hands each value, with the file
 * named by console.dataFile, to AGLSD. On a fail it shows an error. Every button action and the
 * window close end by hiding and disposing the dialog.
 */
package MiveTia;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JOptionPane;

//ユーザー登録
public class UserSubscription extends javax.swing.JDialog {
	/**
	 * The Console is kept so the register action can reach its data file and update its userSub
	 * and userName fields; modal goes to JDialog and decides whether the caller blocks while the
	 * dialog is open.
	 */
	public UserSubscription(java.awt.Frame parent,  //親フレイムを設定
							boolean modal,         //親との依存性
							Console con)
	{
		super(parent, modal);  //親を通してコンストラクタを呼び出す
		// Assigned before initComponents, so it is already set when any listener wired there runs.
		console = con;
		initComponents();
		TF_ID.requestFocus();  //フォーカスを設定
		// Sizes the dialog from the sizes set in initComponents; with setResizable(false) that
		// size then stays fixed.
		pack();
	}

	//キャンセル
	private void B_cancelActionPerformed(java.awt.event.ActionEvent evt) {
		//フレームを閉じてリソースを解放する
		setVisible(false);
		dispose();
		return;
	}
	//エンターorスペースキー入力でキャンセル
	final void B_cancelKeyPressed(java.awt.event.KeyEvent evt){
		// Runs only while the cancel button has focus, because the listener is attached to that
		// button; keys other than Enter and Space do nothing.
		if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_SPACE){
			// B_cancelActionPerformed never reads its event, so the id and command given here have
			// no effect.
			B_cancelActionPerformed( new ActionEvent( this, 1, "e") );
		}
		return;
	}

	//登録
	private void B_subscriptActionPerformed(java.awt.event.ActionEvent evt) {
		// The three fields are read exactly as typed, with no trimming, so leading or trailing
		// spaces reach both the check and the file.
		String str_ID = TF_ID.getText();           //入力されたユーザIDを取得
		String str_Ml = TF_ml.getText();           //入力された連絡先メールアドレスを取得
		String str_Se = TF_se.getText();           //入力されたシリアルナンバーを取得

		BTLSD ch = new BTLSD();
		// The boolean from BTLSD.ch alone picks the branch: true records the registration, false
		// only shows the error.
		if(ch.ch(str_ID, str_Ml, str_Se)){         //入力されたシリアルナンバーが正しいかチェック
			// The flag is set before the file is opened, so it is already true by the time any
			// write error is reported.
			console.userSub = true;
			try{
				// Mode "rw" opens the file for reading and writing and creates it if it is absent;
				// opening this way does not truncate an existing file.
				RandomAccessFile fo = new RandomAccessFile(console.dataFile, "rw");
				AGLSD In = new AGLSD();
				// The three calls share one open file and differ only in the value and in the two
				// numeric arguments: 544L with 56, 144L with 48, and 240L with 24 (from 7 * 8, 6 *
				// 8 and 3 * 8).
				In.sv(fo, str_ID, 544L, 7 * 8);             //ユーザ名保存
				In.sv(fo, str_Ml, 144L, 6 * 8);             //メールアドレス保存
				In.sv(fo, str_Se, 240L, 3 * 8);             //シリアルナンバー保存
				fo.close();
			}catch(IOException e){
				// An IOException from opening or writing is shown here with its text; after this
				// dialog, control continues to the user-name update and the completion message.
				JOptionPane.showConfirmDialog(
							this,
						   "ファイル書き込み時にエラーが発生しました\n" + e,
						   "警告",
						   JOptionPane.DEFAULT_OPTION,
						   JOptionPane.ERROR_MESSAGE);
			}

			// The name is read from the field again rather than taken from str_ID; both hold the
			// same text, since nothing edits the field in between.
			console.userName = TF_ID.getText();    //ユーザ名保存
			// The restart request matters because only console.userSub and console.userName are
			// changed in memory here.
			JOptionPane.showConfirmDialog(
				   this,
				   "登録が完了しました。\n" +
				   "ご協力ありがとうございます。\n" +
				   "登録を有効にするには、お手数ですが再起動してください。",
				   "登録完了",
				   JOptionPane.DEFAULT_OPTION,
				   JOptionPane.INFORMATION_MESSAGE);
		}
		else{
			JOptionPane.showConfirmDialog(
				   this,
				   "シリアルナンバーが正しくありません。",
				   "警告",
				   JOptionPane.DEFAULT_OPTION,
				   JOptionPane.ERROR_MESSAGE);
		}

		//フレームを閉じてリソースを解放する
		setVisible(false);
		// Reached from both the success and the failure branch, so one press always closes the
		// dialog, even after a wrong serial.
		dispose();
		return;
	}
	//エンターorスペースキー入力で登録
	final void B_subscriptKeyPressed(java.awt.event.KeyEvent evt){
		if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_SPACE){
			B_subscriptActionPerformed( new ActionEvent( this, 2, "s") );
		}
		return;
	}

	//終了
	final void closeDialog(java.awt.event.WindowEvent evt) {
		//フレームを閉じてリソースを解放する
		setVisible(false);
		// Called from the window listener on windowClosing, so the title-bar close button acts the
		// same as Cancel.
		dispose();
		return;
	}

	private void initComponents() {
		//{{INIT_CONTROLS
		jPanel1 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jTextPane1 = new javax.swing.JTextPane();
		jSeparator3 = new javax.swing.JSeparator();
		jPanel2 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		TF_ID = new javax.swing.JTextField();
		TF_ml = new javax.swing.JTextField();
		TF_se = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		jSeparator6 = new javax.swing.JSeparator();
		jPanel4 = new javax.swing.JPanel();
		B_subscript = new javax.swing.JButton();
		B_cancel = new javax.swing.JButton();

		// The content pane stacks four panels from top to bottom: header, form, separator strip
		// and buttons.
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
		setTitle("ユーザー登録");
		setResizable(false);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));
		jPanel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
		jPanel1.setMinimumSize(new java.awt.Dimension(113, 75));
		jPanel1.setBackground(java.awt.Color.white);
		// A very wide maximum with a fixed height of 75 lets BoxLayout stretch the header sideways
		// but never vertically.
		jPanel1.setMaximumSize(new java.awt.Dimension(32769, 75));
		jLabel2.setMinimumSize(new java.awt.Dimension(111, 25));
		jLabel2.setText("ユーザー登録");
		jLabel2.setForeground(java.awt.Color.black);
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel2.setFont(new java.awt.Font("Dialog", 1, 18));
		jLabel2.setMaximumSize(new java.awt.Dimension(3000, 25));
		jPanel1.add(jLabel2);

		jPanel1.add(jSeparator1);

		jTextPane1.setEditable(false);
		// The read-only notice warns that case and character width matter, which fits input being
		// passed on unchanged.
		jTextPane1.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 80));
		jTextPane1.setFont(new java.awt.Font("Serif", 0, 12));
		jTextPane1.setText("大文字、小文字、全角、半角などは全て区別されます。\nお知らせした物を間違えないように入力してください。\nコピーしてペーストすることをお勧めします。");
		jTextPane1.setMargin(new java.awt.Insets(8, 8, 8, 8));
		jTextPane1.setMinimumSize(new java.awt.Dimension(6, 80));
		jPanel1.add(jTextPane1);

		jPanel1.add(jSeparator3);

		getContentPane().add(jPanel1);

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));
		jPanel2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(8, 12, 8, 12)));
		jPanel2.setMinimumSize(new java.awt.Dimension(422, 125));
		jPanel2.setBackground(java.awt.Color.white);
		jPanel2.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 125));
		// Labels and fields use matching three-row GridLayouts with the same 3-pixel gap, so each
		// label lines up with its field.
		jPanel5.setLayout(new java.awt.GridLayout(3, 1, 0, 3));
		jPanel5.setMinimumSize(new java.awt.Dimension(70, 70));
		jPanel5.setBackground(java.awt.Color.white);
		jPanel5.setMaximumSize(new java.awt.Dimension(70, 300));
		jLabel3.setText("ユーザー名 ： ");
		jLabel3.setForeground(java.awt.Color.black);
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setFont(new java.awt.Font("Dialog", 1, 12));
		jPanel5.add(jLabel3);

		jLabel4.setText("メールアドレス ： ");
		jLabel4.setForeground(java.awt.Color.black);
		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setFont(new java.awt.Font("Dialog", 1, 12));
		jPanel5.add(jLabel4);

		jLabel5.setText("シリアルナンバー ： ");
		jLabel5.setForeground(java.awt.Color.black);
		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel5.setFont(new java.awt.Font("Dialog", 1, 12));
		jPanel5.add(jLabel5);

		jPanel2.add(jPanel5);

		jPanel6.setLayout(new java.awt.GridLayout(3, 1, 0, 3));
		jPanel6.setBackground(java.awt.Color.white);

		TF_ID.setFont(new java.awt.Font("SansSerif", 0, 12));
		jPanel6.add(TF_ID);

		TF_ml.setFont(new java.awt.Font("SansSerif", 0, 12));
		jPanel6.add(TF_ml);

		TF_se.setFont(new java.awt.Font("SansSerif", 0, 12));
		jPanel6.add(TF_se);

		jPanel2.add(jPanel6);

		getContentPane().add(jPanel2);

		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.X_AXIS));
		jPanel3.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 1, 10)));
		jPanel3.setBackground(java.awt.Color.white);
		// A preferred height of 4 keeps the separator strip thin above the buttons.
		jSeparator6.setPreferredSize(new java.awt.Dimension(0, 4));
		jSeparator6.setMinimumSize(new java.awt.Dimension(1, 2));
		jPanel3.add(jSeparator6);

		getContentPane().add(jPanel3);

		jPanel4.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
		jPanel4.setBackground(java.awt.Color.white);
		B_subscript.setFont(new java.awt.Font("Dialog", 1, 12));
		B_subscript.setText("登録");
		// Clicks arrive through this ActionListener; the KeyListener below adds Enter and Space
		// while the button has focus.
		B_subscript.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				B_subscriptActionPerformed(evt);
			}
		});

		B_subscript.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				B_subscriptKeyPressed(evt);
			}
		});

		jPanel4.add(B_subscript);

		B_cancel.setFont(new java.awt.Font("Dialog", 1, 12));
		B_cancel.setText("キャンセル");
		B_cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				B_cancelActionPerformed(evt);
			}
		});

		B_cancel.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				B_cancelKeyPressed(evt);
			}
		});

		jPanel4.add(B_cancel);

		// jPanel4 keeps JPanel's default FlowLayout, so the two buttons sit centred side by side.
		getContentPane().add(jPanel4);

		//}}

	}
	//{{DECLARE_CONTROLS
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextPane jTextPane1;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JPanel jPanel2;
		private javax.swing.JPanel jPanel5;
		private javax.swing.JLabel jLabel3;
		private javax.swing.JLabel jLabel4;
		private javax.swing.JLabel jLabel5;
		private javax.swing.JPanel jPanel6;
		/**
		 * These three fields are the only inputs the register action reads, in the order ID, mail,
		 * serial.
		 */
		private javax.swing.JTextField TF_ID;
		private javax.swing.JTextField TF_ml;
		private javax.swing.JTextField TF_se;
	private javax.swing.JPanel jPanel3;
		private javax.swing.JSeparator jSeparator6;
	private javax.swing.JPanel jPanel4;
		private javax.swing.JButton B_subscript;
		private javax.swing.JButton B_cancel;
	//}}

	Console console;    //コンソールクラス
}
