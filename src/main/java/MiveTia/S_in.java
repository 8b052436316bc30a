/*
 * Runs as a thread that reads lines from an IRC server connection until the console reports its
 * end or the stream closes. Each line is sorted by its prefix and command. Channel PRIVMSG text is
 * scanned for dice expressions, key-number rolls looked up in a local table, and multi-die rolls
 * that list each die. Results are sent back to the channel through console.sys_msg. Server and
 * CTCP PINGs are answered, other lines go to console.out_log, and the end of the MOTD triggers a
 * single JOIN of the channel.
 */
package MiveTia;

import java.io.BufferedReader;
import java.util.Random;

// サーバからの受信を行う(overide: run)
public class S_in extends Thread{

	/**
	 * Set true when the JOIN line is handed to console.sys_msg, not when the server confirms it;
	 * it also keeps JOIN from being sent a second time.
	 */
	public boolean	joined = false;	// チャンネルに接続済かどうかのフラグ
	/**
	 * Becomes true only after joined, when the server's end-of-NAMES line arrives.
	 */
	public boolean	joinedEnd = false;
	BufferedReader	d_input;
	Console	console;
	String	channel;
	String	nick_name;
	/**
	 * One generator shared by the dice, key-number and part rolls of this receiver.
	 */
	Random	rand;

	/**
	 * Leaves every field null, so run can only work on an object built with the four-argument
	 * constructor.
	 */
	public S_in(){
	}

	public S_in(BufferedReader d_input, Console console, String channel, String nick_name){
		this.d_input = d_input;
		this.console = console;
		this.channel = channel;
		this.nick_name = nick_name;
		rand = new Random();
	}

	/**
	 * All parse state below is declared once outside the read loop, so each logic block must reset
	 * num, dice, is_d6, chk, flag, adder and message before the next line is read.
	 */
	public void run(){
		int adder = 0;	// ダイスと修正値の合計
		int dice  = 0;	// "?D?"内の後ろの?の数値(ダイスの面数)
		int num   = 0;	// "?D6"内の?の数値
		int is_err = 0;	// "l"引数が適正かどうかの判断用変数
		// Holds +1 or -1; the operator after a term sets it, and the next term's value is
		// multiplied by it.
		int flag = 1;	// 減算を実行するための判定用変数

		int is_d6 = 0;	// "d"の後ろ(面数)を読み込み中かどうかのフラグ
		int chk   = 0;	// キーナンバーを読み込み済かどうかのフラグ
		int i;
		// Key-number result: the table entry plus or minus any modifiers.
		int value = 0;
		String nick, msg;
		String message = "";
		int code, len;	// code: 読んだ文字と"0"との差(数字ならその値)
		String disp = "";
// ----------------------------------------------------
		int roll = 0;	// キーナンバー用の2D6の出目
		// Indexed as standard[roll][key], where roll is a 2D6 sum from 2 to 12 and key is clamped
		// to 0..50. Rows 0 and 1 are empty because a 2D6 sum is never below 2.
		int[][] standard;

		standard = new int[13][];

		standard[0] = new int[0];
		standard[1] = new int[0];
		// Rows 2 to 5 are filled only from their first listed index, and Java leaves the earlier
		// entries at 0, so standard[2][9] is 0.
		standard[2] = new int[51];
		standard[2][10] = 1;
		standard[2][11] = 1;
		standard[2][12] = 1;
		standard[2][13] = 1;
		standard[2][14] = 1;
		standard[2][15] = 1;
		standard[2][16] = 1;
		standard[2][17] = 1;
		standard[2][18] = 1;
		standard[2][19] = 1;
		standard[2][20] = 1;
		standard[2][21] = 1;
		standard[2][22] = 1;
		standard[2][23] = 2;
		standard[2][24] = 2;
		standard[2][25] = 2;
		standard[2][26] = 2;
		standard[2][27] = 2;
		standard[2][28] = 2;
		standard[2][29] = 2;
		standard[2][30] = 2;
		standard[2][31] = 2;
		standard[2][32] = 3;
		standard[2][33] = 3;
		standard[2][34] = 3;
		standard[2][35] = 3;
		standard[2][36] = 3;
		standard[2][37] = 3;
		standard[2][38] = 3;
		standard[2][39] = 4;
		standard[2][40] = 4;
		standard[2][41] = 4;
		standard[2][42] = 4;
		standard[2][43] = 4;
		standard[2][44] = 4;
		standard[2][45] = 4;
		standard[2][46] = 4;
		standard[2][47] = 4;
		standard[2][48] = 4;
		standard[2][49] = 4;
		standard[2][50] = 4;

		standard[3] = new int[51];
		standard[3][10] = 1;
		standard[3][11] = 1;
		standard[3][12] = 1;
		standard[3][13] = 1;
		standard[3][14] = 1;
		standard[3][15] = 1;
		standard[3][16] = 1;
		standard[3][17] = 1;
		standard[3][18] = 1;
		standard[3][19] = 1;
		standard[3][20] = 1;
		standard[3][21] = 1;
		standard[3][22] = 1;
		standard[3][23] = 2;
		standard[3][24] = 2;
		standard[3][25] = 2;
		standard[3][26] = 2;
		standard[3][27] = 2;
		standard[3][28] = 2;
		standard[3][29] = 2;
		standard[3][30] = 2;
		standard[3][31] = 2;
		standard[3][32] = 3;
		standard[3][33] = 3;
		standard[3][34] = 3;
		standard[3][35] = 3;
		standard[3][36] = 3;
		standard[3][37] = 3;
		standard[3][38] = 3;
		standard[3][39] = 4;
		standard[3][40] = 4;
		standard[3][41] = 4;
		standard[3][42] = 4;
		standard[3][43] = 4;
		standard[3][44] = 4;
		standard[3][45] = 4;
		standard[3][46] = 4;
		standard[3][47] = 4;
		standard[3][48] = 4;
		standard[3][49] = 4;
		standard[3][50] = 4;

		standard[4] = new int[51];
		standard[4][ 5] = 1;
		standard[4][ 6] = 1;
		standard[4][ 7] = 1;
		standard[4][ 8] = 1;
		standard[4][ 9] = 1;
		standard[4][10] = 1;
		standard[4][11] = 2;
		standard[4][12] = 2;
		standard[4][13] = 2;
		standard[4][14] = 2;
		standard[4][15] = 2;
		standard[4][16] = 2;
		standard[4][17] = 2;
		standard[4][18] = 2;
		standard[4][19] = 2;
		standard[4][20] = 2;
		standard[4][21] = 2;
		standard[4][22] = 2;
		standard[4][23] = 2;
		standard[4][24] = 3;
		standard[4][25] = 3;
		standard[4][26] = 3;
		standard[4][27] = 3;
		standard[4][28] = 3;
		standard[4][29] = 3;
		standard[4][30] = 4;
		standard[4][31] = 4;
		standard[4][32] = 4;
		standard[4][33] = 4;
		standard[4][34] = 4;
		standard[4][35] = 4;
		standard[4][36] = 5;
		standard[4][37] = 5;
		standard[4][38] = 5;
		standard[4][39] = 5;
		standard[4][40] = 5;
		standard[4][41] = 6;
		standard[4][42] = 6;
		standard[4][43] = 6;
		standard[4][44] = 6;
		standard[4][45] = 6;
		standard[4][46] = 6;
		standard[4][47] = 6;
		standard[4][48] = 6;
		standard[4][49] = 6;
		standard[4][50] = 6;

		standard[5] = new int[51];
		standard[5][ 3] = 1;
		standard[5][ 4] = 1;
		standard[5][ 5] = 1;
		standard[5][ 6] = 1;
		standard[5][ 7] = 1;
		standard[5][ 8] = 2;
		standard[5][ 9] = 2;
		standard[5][10] = 2;
		standard[5][11] = 2;
		standard[5][12] = 2;
		standard[5][13] = 3;
		standard[5][14] = 3;
		standard[5][15] = 3;
		standard[5][16] = 3;
		standard[5][17] = 3;
		standard[5][18] = 3;
		standard[5][19] = 3;
		standard[5][20] = 3;
		standard[5][21] = 3;
		standard[5][22] = 3;
		standard[5][23] = 3;
		standard[5][24] = 4;
		standard[5][25] = 4;
		standard[5][26] = 4;
		standard[5][27] = 4;
		standard[5][28] = 4;
		standard[5][29] = 4;
		standard[5][30] = 4;
		standard[5][31] = 5;
		standard[5][32] = 5;
		standard[5][33] = 5;
		standard[5][34] = 5;
		standard[5][35] = 5;
		standard[5][36] = 5;
		standard[5][37] = 6;
		standard[5][38] = 6;
		standard[5][39] = 6;
		standard[5][40] = 6;
		standard[5][41] = 6;
		standard[5][42] = 7;
		standard[5][43] = 7;
		standard[5][44] = 7;
		standard[5][45] = 7;
		standard[5][46] = 7;
		standard[5][47] = 7;
		standard[5][48] = 7;
		standard[5][49] = 7;
		standard[5][50] = 8;

		// Literal rows list the key-number entries in order, so for example standard[7][20] is 5.
		standard[6] = new int[]{1, 1, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5,
				5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 9, 9, 9, 9, 10, 10};

		standard[7] = new int[]{2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6,
				6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10};

		standard[8] = new int[]{2, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7,
				7, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 12,
				12, 12};

		standard[9] = new int[]{3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 7,
				8, 8, 8, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 12, 12,
				12, 12, 12};

		standard[10] = new int[]{3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8,
				8, 8, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 12, 12, 12, 12, 13,
				13, 13, 13, 13, 13};

		standard[11] = new int[]{4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 8, 9, 9, 9, 9,
				9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 11, 11, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13,
				13, 13, 13, 14, 15};

		standard[12] = new int[]{4, 4, 4, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 9, 10, 10, 10,
				10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 13, 13, 13, 13, 13, 14,
				14, 14, 14, 15, 15, 15, 15};
// ----------------------------------------------------
		try{
			// The stop condition is checked only after readLine returns, so a blocked read delays
			// the stop until the next line arrives or the stream closes (null).
			while(true){
				disp = d_input.readLine();
				if(console.end() == true || disp == null){
					return;
				}
				if(disp.startsWith(":")){
					if(disp.indexOf(" PRIVMSG ") != -1){	// PRIVMSGの場合
						// Only messages to a # or & channel go through the dice, key-number and
						// part logic.
						if(disp.indexOf(" PRIVMSG #") != -1 || disp.indexOf(" PRIVMSG &") != -1){	// チャンネル宛てのメッセージ
							// Takes the prefix up to the first space and keeps the part before
							// '!', so ":abc!u@h PRIVMSG ..." yields "abc".
							nick = disp.substring(1, disp.indexOf(" ")).split("!")[0];
							// Lowercasing lets "2D6" and "2d6" parse alike, and makes 'd', 'l' and
							// 'b' case-insensitive triggers.
							msg = disp.substring(disp.indexOf(" :") + 2).toLowerCase();
/////////////////////////////////////////////////////////
// ダイスロジック
							if(msg.indexOf("d") != -1){
								len = msg.length();
								for(i = 0;i < len;i ++){
									// Subtracting '0' maps digits to 0..9, 'd' to 52, '-' to -3
									// and '+' to -5, which are the codes tested below.
									code = msg.charAt(i) - 48;
									if((code >= 0) && (code <= 9)){
										if(is_d6 == 0){
											num = code + num * 10;
										}
										else {
											dice = code + dice * 10;
										}
									}
									else if(code == 52){
										is_d6 = 1;
									}
									else if((code == -3) && (num != 0) && (dice != 0)){
										for(int j = 0;j < num;j ++){
											// nextInt() % dice lies strictly between -dice and
											// dice, so abs plus one gives a face from 1 to dice.
											adder += (Math.abs(rand.nextInt() % dice) + 1) * flag;
										}
										message += String.valueOf(num) + "D" + String.valueOf(dice) + " - ";
										flag = -1;
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((code == -5) && (num != 0) && (dice != 0)){
										for(int j = 0;j < num;j ++){
											adder += (Math.abs(rand.nextInt() % dice) + 1) * flag;
										}
										message += String.valueOf(num) + "D" + String.valueOf(dice) + " + ";
										flag = 1;
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((num != 0) && (dice != 0)){
										for(int j = 0;j < num;j ++){
											adder += (Math.abs(rand.nextInt() % dice) + 1) * flag;
										}
										message += String.valueOf(num) + "D" + String.valueOf(dice);
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((code == -3) && (num != 0) && (is_d6 == 1)){
										for(int j = 0;j < num;j ++){
											adder += (Math.abs(rand.nextInt() % 6) + 1) * flag;
										}
										message += String.valueOf(num) + "D6 - ";
										flag = -1;
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((code == -5) && (num != 0) && (is_d6 == 1)){
										for(int j = 0;j < num;j ++){
											adder += (Math.abs(rand.nextInt() % 6) + 1) * flag;
										}
										message += String.valueOf(num) + "D6 + ";
										flag = 1;
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((num != 0) && (is_d6 == 1)){
										for(int j = 0;j < num;j ++){
											adder += (Math.abs(rand.nextInt() % 6) + 1) * flag;
										}
										message += String.valueOf(num) + "D6";
										flag = 1;
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else if((num != 0) && (message.length() != 0)){
										adder += num * flag;
										message += String.valueOf(num);
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else {
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
								}
								// Text that ends inside a term has no closing character, so the
								// pending term is finished here. For example, "2d6" reaches this
								// point with num 2 and dice 6.
								if((num != 0) && (dice != 0)){
									for(i = 0;i < num;i ++){
										adder += (Math.abs(rand.nextInt() % dice) + 1) * flag;
									}
									message += String.valueOf(num) + "D" + String.valueOf(dice);
									num = 0;
									dice = 0;
									is_d6 = 0;
								}
								else if((num != 0) && (is_d6 == 1)){
									for(i = 0;i < num;i ++){
										adder += (Math.abs(rand.nextInt() % 6) + 1) * flag;
									}
									message += String.valueOf(num) + "D6";
									flag = 1;
									num = 0;
									dice = 0;
									is_d6 = 0;
								}
								else if((num != 0) && (message.length() != 0)){
									adder += num * flag;
									message += String.valueOf(num);
									num = 0;
									dice = 0;
									is_d6 = 0;
								}
								else {
									num = 0;
									dice = 0;
									is_d6 = 0;
								}
								// A reply is sent only if at least one term was read, in the form
								// "nick ＞ 2D6 + 3 ＞ 11". The totals are reset only here.
								if(message.compareTo("") != 0){
									console.sys_msg("PRIVMSG " + channel + " :" + nick + " ＞ " + message + " ＞ " + String.valueOf(adder));
									message = "";
									num = 0;
									dice = 0;
									is_d6 = 0;
									flag = 1;
									adder = 0;
								}
							}
/////////////////////////////////////////////////////////
// キーナンバーロジック
							if(msg.indexOf("l") != -1){
								// Parsing starts right after the first 'l' in the message.
								i = msg.indexOf("l") + 1;
								is_err = 0;
								value = 0;
								len = msg.length();
								// Sum of two independent 1..6 rolls, from 2 to 12, used as the
								// table row.
								roll = Math.abs(rand.nextInt() % 6) + 1 + (Math.abs(rand.nextInt() % 6) + 1);
								for(;i < len;i ++){
									code = msg.charAt(i) - 48;
									if((code >= 0) && (code <= 9)){
										num = code + num * 10;
									}
									else if((code == -3) && (num != 0) && (chk != 1)){
										// Clamping to 50 keeps the lookup inside the table. is_err
										// then replaces the whole reply with the limit message.
										if(num > 50 || num < 0){
											num = 50;
											is_err = 1;
										}
										message = "KeyNo." + String.valueOf(num) + " 2D6:" + String.valueOf(roll) + "  - ";
										value = standard[roll][num];
										flag = -1;
										num = 0;
										chk = 1;
									}
									else if((code == -5) && (num != 0) && (chk != 1)){
										if(num > 50 || num < 0){
											num = 50;
											is_err = 1;
										}
										message = "KeyNo." + String.valueOf(num) + " 2D6:" + String.valueOf(roll) + " + ";
										value = standard[roll][num];
										flag = 1;
										num = 0;
										chk = 1;
									}
									else if((num != 0) && (chk == 1) && (message.length() != 0)){
										if(num > 50 || num < 0){
											num = 50;
											is_err = 1;
										}
										message += String.valueOf(num);
										value += num * flag;
										num = 0;
										chk = 1;
									}
									else
									{
										num = 0;
										chk = 1;
									}
								}
								// A key number that ends the text is looked up here. For "l20"
								// with a roll of 7, value becomes standard[7][20], which is 5.
								if((num != 0) && (chk != 1)){
									if(num > 50 || num < 0){
										num = 50;
										is_err = 1;
									}
									message = "KeyNo." + String.valueOf(num) + " 2D6:" + String.valueOf(roll);
									value = standard[roll][num];
								}
								else if((num != 0) && (chk == 1) && (message.length() != 0)){
									value += num * flag;
									message += String.valueOf(num);
								}
								// The error message takes precedence over any result.
								if(is_err == 1){
									console.sys_msg("PRIVMSG " + channel + " :キーナンバーは最大50です。");
								}
								else if(message.compareTo("") != 0 && roll != 2){
									console.sys_msg("PRIVMSG " + channel + " :" + nick + " ＞ " + message + " ＞ " + String.valueOf(value));
								}
								else if(message.compareTo("") != 0 && roll == 2){
									console.sys_msg("PRIVMSG " + channel + " :" + nick + " ＞ " + message + " ＞ " + "ファンブル");
								}
								// The reset runs even when nothing was sent, so no state carries
								// into the next line.
								message = "";
								num = 0;
								dice = 0;
								chk = 0;
								is_d6 = 0;
								flag = 1;
								adder = 0;
							}
/////////////////////////////////////////////////////////
// 部位ロジック
							else if(msg.indexOf("b") != -1){
								String result = "";	// 振った各ダイスの出目
								for(i = 0;i < msg.length();i ++){
									// Same scanner as the dice logic, but 'b' (code 50) separates
									// the count from the face count.
									code = msg.charAt(i) - 48;
									if((code >= 0) && (code <= 9)){
										if(is_d6 == 0){
											num = code + num * 10;
										}
										else {
											dice = code + dice * 10;
										}
									}
									else if(code == 50){
										is_d6 = 1;
									}
									else if((num != 0) && (dice != 0)){
										for(int j = 0;j < num && result.length() < 400;j ++){	// IRCの1行(512バイト)に名前などと共に載る分だけ振る
											// Each die's face, from 1 to dice, is appended
											// followed by ", ".
											result += String.valueOf(Math.abs(rand.nextInt() % dice) + 1) + ", ";
										}
										message += String.valueOf(num) + "B" + String.valueOf(dice);
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
									else {
										num = 0;
										dice = 0;
										is_d6 = 0;
									}
								}
								// This finishes a term that ends the text, as in "3b6".
								if((num != 0) && (dice != 0)){
									for(i = 0;i < num && result.length() < 400;i ++){
										result += String.valueOf(Math.abs(rand.nextInt() % dice) + 1) + ", ";
									}
									message += String.valueOf(num) + "B" + String.valueOf(dice);
								}
								// The reply lists every die, for example "nick ＞ 3B6 ＞ 2, 6, 1, ".
								if(message.compareTo("") != 0){
									console.sys_msg("PRIVMSG " + channel + " :" + nick + " ＞ " + message + " ＞ " + result);
								}
								message = "";
								num = 0;
								dice = 0;
								is_d6 = 0;
								flag = 1;
								adder = 0;
							}
/////////////////////////////////////////////////////////
						}
						else if(disp.indexOf("\1PING") != -1 && disp.indexOf("NOTICE") == -1){	//自分宛てのPINGの返信
							String sender, stamp;
							int close = disp.indexOf("\1", disp.indexOf("\1PING") + 1);	// 閉じの\1が無ければ行末まで
							// Everything after "\1PING" is echoed back unchanged, including the
							// leading space.
							stamp = disp.substring(disp.indexOf("\1PING") + 5, close == -1 ? disp.length() : close);
							sender = disp.substring(1, disp.indexOf(" ")).split("!")[0];
							console.sys_msg("NOTICE " + sender + " :\1PING" + stamp + "\1");
						}
						else {	// 自分宛てのメッセージ
							// Private messages are only logged, with their original case.
							nick = disp.substring(1, disp.indexOf(" ")).split("!")[0];
							msg = disp.substring(disp.indexOf(" :") + 2);
							console.out_log("=" + nick + "= " + msg);
						}
					}
					else {	// PRIVMSG以外
						// Searching from index 2 skips the prefix colon, so ":srv 376 me :End of
						// /MOTD command." yields "End of /MOTD command.".
						msg = disp.substring(disp.indexOf(":", 2) + 1);
						console.out_log("*** " + msg);
						// The joined check keeps JOIN from being sent again if another end-of-MOTD
						// line arrives.
						if(msg.startsWith("End of /MOTD command") || msg.startsWith("End of MOTD command")){	// MOTDが終わったら，コンソール画面に接続文字列をOUTしてチャンネルにJOIN
							if(joined == false){
								// The thread pauses before sending JOIN, then sets joined only
								// after the JOIN line has been passed on.
								Thread.sleep(2000);
								console.out_log("接続しました");
								console.sys_msg("JOIN " + channel);
								joined = true;
							}
						}
						else if(msg.startsWith("End of /NAMES list") || msg.startsWith("End of NAMES list")){
							// A names list that ends before our JOIN is ignored.
							if(joined == true){
								Thread.sleep(1000);
								console.out_log("チャンネルに参加しました");
								joinedEnd = true;
							}
						}
						else if(joined == true && msg.startsWith("#") == false && msg.startsWith("&") == false){
							if(joinedEnd == false){
							}
						}
					}
				}
				else if(disp.startsWith("PING")) {	//サーバからのPING
					// "PING :abc" becomes ":abc", so the reply is "PONG :abc".
					disp = disp.substring(5);
					console.sys_msg("PONG " + disp);
				}
			}
		}
		catch(Exception e) {
			console.out_log("受信が止まりました。" + e);
		}
	}
}
