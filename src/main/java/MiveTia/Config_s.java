/*
 * Modal settings dialog that loads the nickname, channel, server, port, password and an auto-save
 * flag from the console's data file and writes them back. The constructor opens the file, decodes
 * each field with AGLSD.lo at a fixed offset and fills the text fields. The save handler checks
 * lengths, encodes each field with AGLSD.sv at the same offsets and mirrors the flag into
 * console.saveAuto. Offsets and lengths must match between the two paths because every character
 * takes two bytes. Cancel, Enter or Space on a button, and the window close box all hide and
 * dispose the dialog.
 */
package MiveTia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.RandomAccessFile;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class Config_s extends JDialog {
    
    /**
     * Owner window: it supplies the data file path used here and receives the saveAuto flag on
     * save.
     */
    Console console;
    
    /**
     * よいこはあつかってはいけないよ
     */
    public Config_s(Frame parent, boolean modal, Console con) {
	super(parent, modal);
	
	console = con;
	// AGLSD holds no fields, so one instance serves all five reads.
	AGLSD dsk = new AGLSD();
	
	// Components must exist before the reads below call setText on them.
	initComponents();
	RandomAccessFile dataFile = null;
	try {
	    // Every character uses two bytes, so the server slot at 288 with 40 characters ends at
	    // 368, where the port begins. Likewise 368 + 8*2 = 384 for the password, 384 + 23*2 = 430
	    // for the nick, and 430 + 9*2 = 448 for the channel.
	    dataFile = new RandomAccessFile(console.dataFile, "rw");
	    TF_server.setText(dsk.lo(dataFile, 288, 40));
	    TF_port.setText(dsk.lo(dataFile, 368, 8));
	    TF_pass.setText(dsk.lo(dataFile, 384, 23));
	    TF_nick.setText(dsk.lo(dataFile, 430, 9));
	    TF_channel.setText(dsk.lo(dataFile, 448, 44));
	    
	    // The flag is a single raw byte at 542, past the channel's 88 bytes that end at 536. Only
	    // the character '1' selects the box, and any other byte clears it.
	    dataFile.seek(542);
	    if (dataFile.readByte() == '1') {
		CB_autosave.setSelected(true);
	    }
	    else {
		CB_autosave.setSelected(false);
	    }
	    dataFile.close();
	    
	}
	catch (Exception e) {
	    // Closing has its own try, so a failed close does not stop the error dialog below. That
	    // includes the case where dataFile is still null because opening failed.
	    try { dataFile.close(); } catch (Exception ex) {}
	    JOptionPane.showConfirmDialog(this, "ファイル読み込み時にエラーが発生しました\n" + e, "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}
	
	
	//中にはいった時点でニックにフォーカス
	TF_nick.requestFocus();
	
	pack();
    }
    
    /**
     * Discards any edits: nothing is written to the data file.
     */
    private void B_cancelActionPerformed(ActionEvent evt) {
	setVisible(false);
	dispose();
    }
    
    //リターンキーでの呼び出し
    final void B_cancelKeyPressed(KeyEvent evt) {
	// Lets the focused button fire on Enter or Space as well as on a click. The handler ignores
	// its event, so the id and command given here are arbitrary.
	if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_SPACE) {
	    B_cancelActionPerformed(new ActionEvent(this, 2, "c"));
	}
    }
    
    private void B_saveActionPerformed(ActionEvent evt) {
	String nick = TF_nick.getText();
	String channel = TF_channel.getText();
	String server = TF_server.getText();
	String port = TF_port.getText();
	String pass = TF_pass.getText();
	// Each limit matches the character count that the corresponding sv call clears, except the
	// port, which allows 5 characters inside an 8-character slot. When a check fails, the method
	// returns with the dialog still open so the user can correct the field.
	if (server.length() > 40) {
	    JOptionPane.showConfirmDialog(this, "サーバーの文字数が多すぎます。", "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	if (TF_port.getText().length() > 5) {
	    JOptionPane.showConfirmDialog(this, "ポートの文字数が多すぎます。", "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	if (nick.length() > 9) {
	    JOptionPane.showConfirmDialog(this, "ニックネームの文字数が多すぎます。\n半角英数９文字以下です。", "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	if (channel.length() > 44) {
	    JOptionPane.showConfirmDialog(this, "チャンネルの文字数が多すぎます。", "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	if (pass.length() > 23) {
	    JOptionPane.showConfirmDialog(this, "パスワードの文字数が多すぎます。", "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	    return;
	}
	
	boolean autoSave = CB_autosave.isSelected();
	
	AGLSD dsk = new AGLSD();
	try {
	    // Offsets and lengths mirror the constructor's reads. Each sv call zeroes its whole slot
	    // first, so a shorter new value leaves no tail of the old one for lo to read.
	    RandomAccessFile dataFile = new RandomAccessFile(console.dataFile, "rw");
	    dsk.sv(dataFile, server, 288, 40);
	    dsk.sv(dataFile, port, 368, 8);
	    dsk.sv(dataFile, pass, 384, 23);
	    dsk.sv(dataFile, nick, 430, 9);
	    dsk.sv(dataFile, channel, 448, 44);
	    
	    // Writes the flag as the character '1' or '0', the form the constructor tests for, and
	    // copies the same choice into console.saveAuto.
	    dataFile.seek(542);
	    if (autoSave) {
		dataFile.write("1".getBytes());
		console.saveAuto = true;
	    }
	    else {
		dataFile.write("0".getBytes());
		console.saveAuto = false;
	    }
	    dataFile.close();
	    
	}
	catch (Exception e) {
	    JOptionPane.showConfirmDialog(this, "ファイルへの記録時にエラーが発生しました\n" + e, "警告",
					  JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
	}

	// The dialog closes even after a write error, once that error has been shown.
	setVisible(false);
	dispose();
    }
    
    //リターンキーでの呼び出し
    final void B_saveKeyPressed(KeyEvent evt) {
	if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_SPACE) {
	    B_saveActionPerformed(new ActionEvent(this, 1, "e"));
	}
    }
    
    //×クリックによる終了
    final void closeDialog(WindowEvent evt) {
	// The close box behaves like Cancel, so edits are dropped.
	setVisible(false);
	dispose();
    }
    
    //
    //　宣言部
    //
    
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel7;
    private JTextField TF_nick;
    private JTextField TF_channel;
    private JTextField TF_server;
    private JTextField TF_port;
    private JTextField TF_pass;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JCheckBox CB_autosave;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JButton B_save;
    private JButton B_cancel;
    
    //
    //　初期化部
    //
    
    private void initComponents() {
	jPanel1 = new JPanel();
	jPanel6 = new JPanel();
	jLabel2 = new JLabel();
	jLabel3 = new JLabel();
	jLabel4 = new JLabel();
	jLabel5 = new JLabel();
	jLabel6 = new JLabel();
	jPanel7 = new JPanel();
	TF_nick = new JTextField();
	TF_channel = new JTextField();
	TF_server = new JTextField();
	TF_port = new JTextField();
	TF_pass = new JTextField();
	jPanel2 = new JPanel();
	jPanel3 = new JPanel();
	CB_autosave = new JCheckBox();
	jPanel4 = new JPanel();
	jPanel5 = new JPanel();
	B_save = new JButton();
	B_cancel = new JButton();

	// The content pane stacks five rows vertically: field grid, spacer, check box, spacer and
	// button row.
	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

	setResizable(false);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    closeDialog(evt);
		}
	    });

	jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

	// A fixed height of 125 keeps the label and field block from stretching vertically, while a
	// width of 32767 lets it widen.
	jPanel1.setBorder(new EmptyBorder(new Insets(5, 10, 1, 10)));
	jPanel1.setMinimumSize(new Dimension(120, 125));
	jPanel1.setMaximumSize(new Dimension(32767, 125));
	// Labels and fields sit in two parallel 5-row grids. The order of the add calls pairs each
	// label with its field: nickname, channel, server, port, password.
	jPanel6.setLayout(new GridLayout(5, 1, 0, 4));

	jPanel6.setMinimumSize(new Dimension(90, 91));
	jPanel6.setMaximumSize(new Dimension(90, 32767));
	jLabel2.setText("ニックネーム：");
	jLabel2.setForeground(Color.black);
	jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
	jPanel6.add(jLabel2);

	jLabel3.setText("チャンネル：");
	jLabel3.setForeground(Color.black);
	jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel3.setFont(new Font("Dialog", Font.PLAIN, 14));
	jPanel6.add(jLabel3);

	jLabel4.setText("サーバー：");
	jLabel4.setForeground(Color.black);
	jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14));
	jPanel6.add(jLabel4);

	jLabel5.setText("ポート：");
	jLabel5.setForeground(Color.black);
	jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel5.setFont(new Font("Dialog", Font.PLAIN, 14));
	jPanel6.add(jLabel5);

	jLabel6.setText("パスワード：");
	jLabel6.setForeground(Color.black);
	jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
	jLabel6.setFont(new Font("Dialog", Font.PLAIN, 14));
	jPanel6.add(jLabel6);

	jPanel1.add(jPanel6);

	// Text fields must be added in the same order as the labels above, or they would sit beside
	// the wrong captions.
	jPanel7.setLayout(new GridLayout(5, 1, 0, 4));

	TF_nick.setFont(new Font("SansSerif", Font.PLAIN, 12));
	jPanel7.add(TF_nick);

	TF_channel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	jPanel7.add(TF_channel);

	TF_server.setFont(new Font("SansSerif", Font.PLAIN, 12));
	jPanel7.add(TF_server);

	TF_port.setFont(new Font("SansSerif", Font.PLAIN, 12));
	jPanel7.add(TF_port);

	TF_pass.setFont(new Font("SansSerif", Font.PLAIN, 12));
	jPanel7.add(TF_pass);

	jPanel1.add(jPanel7);

	getContentPane().add(jPanel1);

	// Spacer panels capped at 10 pixels high separate the rows.
	jPanel2.setMaximumSize(new Dimension(32767, 10));
	getContentPane().add(jPanel2);

	jPanel3.setMaximumSize(new Dimension(32767, 31));
	CB_autosave.setFont(new Font("Dialog", Font.PLAIN, 12));
	CB_autosave.setText("終了時、変更を自動保存する");
	jPanel3.add(CB_autosave);

	getContentPane().add(jPanel3);

	jPanel4.setMaximumSize(new Dimension(32767, 10));
	getContentPane().add(jPanel4);

	B_save.setFont(new Font("Dialog", Font.BOLD, 12));
	B_save.setText("保存");
	// Each button takes clicks through an ActionListener and Enter or Space through a KeyAdapter,
	// and both routes lead to the same handler.
	B_save.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    B_saveActionPerformed(evt);
		}
	    });
	B_save.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent evt) {
		    B_saveKeyPressed(evt);
		}
	    });

	jPanel5.add(B_save);

	B_cancel.setFont(new Font("Dialog", Font.BOLD, 12));
	B_cancel.setText("キャンセル");
	B_cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    B_cancelActionPerformed(evt);
		}
	    });
	B_cancel.addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent evt) {
		    B_cancelKeyPressed(evt);
		}
	    });

	jPanel5.add(B_cancel);

	// The button row is the last of the five vertical rows.
	getContentPane().add(jPanel5);

    }
    
}
