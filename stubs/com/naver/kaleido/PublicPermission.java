// Stand-in for the Naver Kaleido realtime-data SDK (com.naver.kaleido), which no registry serves: only the
// members the plug calls. Clients are keyed as the plug keys them; counters and variables are held in memory
// and handed to every client of the same workspace and key. See README "Stand-ins".
package com.naver.kaleido;

/** Who may read and write a datum: everyone reads; signed-in users write (ALL_READ_LOGIN_READ_WRITE) or everyone does. */
public enum PublicPermission { ALL_READ_LOGIN_READ_WRITE, ALL_READ_WRITE_LOGIN_READ_WRITE }
