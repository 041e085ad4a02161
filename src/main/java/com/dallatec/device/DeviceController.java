/*
 * Turns a raw device byte stream into calls on a DeviceInput, and sends one-byte commands back to
 * the device. onBytes hands each chunk to a FrameParser, which calls onFrame with a command id and
 * decoded values. onFrame routes each id to DeviceInput methods, bumps the rate counters and
 * updates the timing and pending-command fields that MessageHandler also resets. Each request
 * method builds a five-byte frame with CommandBuilder and goes through sendCommand, which holds a
 * lock while it waits on a CommandTask until the task completes or times out. Subclasses supply
 * isReady, onPayload and onClear.
 */
package com.dallatec.device;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.c.f.table.CommandTask;
import com.c.f.table.DeviceCallback;
import com.c.f.table.DeviceInput;
import com.c.f.table.PendingTask;
import com.dallatec.frame.CommandBuilder;
import com.dallatec.frame.FrameDecoder2;
import com.dallatec.frame.FrameListener;
import com.dallatec.frame.FrameParser;
import com.dallatec.frame.ProtocolListener;
import com.dallatec.frame.RawDataListener;
import com.dallatec.frame.StateListener;
import com.calnenex.util.Counter;

public abstract class DeviceController 
		implements StateListener, FrameListener, RawDataListener {
	
	private StateListener stateListener;
	
	private DeviceInput deviceInput;
	
	private boolean enabled = false;
	
	private ProtocolListener protocolListener;
	private FrameParser frameParser;
	private FrameDecoder2 byteSink;
	
	private Context context;
	/**
	 * Static, so a change applies to every controller; each request method passes it to
	 * sendCommand as the longest wait, in milliseconds, before returning false.
	 */
	public static long commandTimeoutMs = 300;
	public static long retryIntervalMs = 100;

	private float unusedScale = 0;
	private boolean unusedFlag = false;
	
	// serializes command sending
	private Object lock = new Object();
    long lastEcgTime = 0;

    /**
     * Holds the task sendCommand is waiting on and is null otherwise; an 0x1F frame with status 0
     * cancels that task through this field.
     */
    private PendingTask pendingTask = null;
    
    /**
     * -1 means nothing pending. While lastSubCommand is 16, sendCommand refuses everything except
     * command 16 with sub -1; several reply frames in onFrame, reset and MessageHandler set it
     * back to -1.
     */
    byte lastCommandId = -1;
    byte lastSubCommand = -1;

    long lastHeartbeatTime = 0;
	/**
	 * Set to the arrival time by most data frames; set to 0 when a reply clears a pending
	 * sub-command, and by reset and MessageHandler.
	 */
	long lastDataTime = 0;
	/**
	 * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs the controller, and that thread must have one.
	 */
	public final Handler messageHandler = new MessageHandler(this);
	DeviceCallback deviceCallback;
    /**
     * ecgCounter counts frames 0, 1, 2 and 12 once each and frame 15 per sample; accCounter counts
     * frames 5, 6 and 14; both byte counters add each chunk size seen by onBytes.
     */
    protected Counter ecgCounter = null;
    protected Counter accCounter = null;
    protected Counter byteCounterSec = null;
    protected Counter byteCounterMin = null;
    
    /**
     * byteSink must exist before the parser because the parser takes it as its decoder. The limits
     * set here (60, 60, 1, 60) differ from the 30s that resetCounters applies.
     */
    public DeviceController(Context context) {
    	this.context = context;
    	
    	byteSink = new FrameDecoder2();
    	byteSink.setListener(this);
    	
    	frameParser = new FrameParser(byteSink);
    	frameParser.setListener(this);
        
		// counters
        ecgCounter = new Counter("EcgCounter");
        ecgCounter.setLimit(60);

        accCounter = new Counter("AccCounter");
        accCounter.setLimit(60);

        byteCounterSec = new Counter("ByteCounterSec");
        byteCounterSec.setLimit(1);

        byteCounterMin = new Counter("ByteCounterMin");
        byteCounterMin.setLimit(60);
    }
    
    /**
     * Forwards the flag only to the input attached now; an input set later through setDeviceInput
     * is not given the stored value.
     */
    @Override
    public final void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    	if (deviceInput != null) {
    		deviceInput.setEnabled(enabled);
    	}
    }
    
	public final void setProtocolListener(ProtocolListener protocolListener) {
		this.protocolListener = protocolListener;
	}
	
	/**
	 * Calls reset on the counters and sets the ECG, acceleration and per-minute limits to 30,
	 * leaving the per-second limit as it was; reset() below calls clear instead and keeps the
	 * limits.
	 */
	public final void resetCounters() {
        if (ecgCounter!=null) {
	        ecgCounter.reset();
	        ecgCounter.setLimit(30);
        }
        if (accCounter!=null) {
	        accCounter.reset();
	        accCounter.setLimit(30);
        }
        if (byteCounterSec!=null) {
        	byteCounterSec.reset();
        }
        if (byteCounterMin!=null) {
        	byteCounterMin.reset();
        	byteCounterMin.setLimit(30);
        }
	}

    public final void setDeviceCallback(DeviceCallback deviceCallback) {
		this.deviceCallback = deviceCallback;

	}
    
    /**
     * Runs the subclass onClear hook first, then clears the command and timing fields and the
     * counters; lastHeartbeatTime and pendingTask are left as they are.
     */
    public final void reset() {
        onClear();
        lastCommandId = -1;
        lastSubCommand = -1;
        lastEcgTime = 0;
        lastDataTime = 0;

        if (ecgCounter!=null) {
	        ecgCounter.clear();
        }
        if (accCounter!=null) {
	        accCounter.clear();
        }
        if (byteCounterSec!=null) {
        	byteCounterSec.clear();
        }
        if (byteCounterMin!=null) {
        	byteCounterMin.clear();
        }
    }
    
    /**
     * deviceInput must not be null, because the log line dereferences it and would throw a
     * NullPointerException.
     */
    public final void setDeviceInput(DeviceInput deviceInput) {
        this.deviceInput = deviceInput;
        Log.e("ControlCenter","setmDeviceInput ---  name="+deviceInput.getClass().getSimpleName());
    }
    
    /**
     * A null value array is dropped. Cases that read value[0] (10, 21, 24, 29, 31) need at least
     * one element, and cases 7 and 23 need six for decodeTime. Command -1, which the parser sends
     * after skipped bytes, falls to default like any unlisted id.
     */
    @Override
    public final void onFrame(int command, short[] value) {
    	if (value!=null) {
	    	switch (command) {
	        case 0:
	        case 1:
	        case 2:
	        case 12:
	            if (deviceInput!=null) {
	            	deviceInput.onData(value);
	            }
		        if (ecgCounter!=null) {
		        	ecgCounter.add(1);
		        }
	            break;
	        case 3:
	        case 4:
		        lastDataTime = System.currentTimeMillis();
	            if (deviceInput != null) {
	            	deviceInput.onFrame(command, value);
	                if (protocolListener!=null) {
	                }
	            }
	            break;
	        case 5:
	        case 6:
	        case 14:
		        lastDataTime = System.currentTimeMillis();
	            if (deviceInput != null) {
	            	deviceInput.onFrame(command, value);
	            }
	            if (accCounter!=null) {
	            	accCounter.add(1);
	            }
	            break;
	        case 7:
	        	CommandBuilder.decodeTime(value);
	        	if (deviceInput != null && protocolListener != null) {
	        	}
	        	break;
	        case 8:
		        lastDataTime = System.currentTimeMillis();
	            if (deviceInput != null) {
	            	deviceInput.onData(value);
	                if (protocolListener!=null) {
	                }
	            }
	            break;
            // 0x09
            case 9:
		        lastDataTime = System.currentTimeMillis();
                if (deviceInput != null) {
                    deviceInput.onClear();
                } 
                break;
            // 0x0a
            case 10:
		        lastDataTime = System.currentTimeMillis();
	        	// value[0] selects a sub-code; only sub-code 4 reaches the input, by calling
	        	// onValues with null.
	        	switch (value[0]) {
	        	case 0:
	                if (protocolListener!=null) {
	                }
	        		break;
	        		
	        	case 2:
		            if (deviceInput != null) {
		            }
	                break;
	                
	        	case 3:
		            if (deviceInput != null) {
		            }
	        		break;
	        		
	        	case 4:
		            if (deviceInput != null) {
		            	deviceInput.onValues(null);
		            }
	        		break;
	        		
	        	case 5:
	                if (protocolListener!=null) {
	                }
	        		break;

	        	default:
	        		break;
	        	}
	            break;
	        // 0x0b
	        case 11:
	            if (deviceInput != null) {
	            }
	            break;
	        case 15:
	            if (deviceInput!=null) {
	            	// Each sample goes to onData as its own one-element array and the ECG counter
	            	// grows by the sample count, so a 4-sample frame makes four onData calls and
	            	// adds 4.
	            	for (int index=0; index<value.length; index++) {
		            	deviceInput.onData(new short[]{value[index]});
	            	}
	            }
		        if (ecgCounter!=null) {
		        	ecgCounter.add(value.length);
		        }
	        	break;

            // 0x12 status text
            case 18:
                if (deviceInput!=null) {
	            	char[] chars = new char[value.length];
	            	for (int index=0; index<chars.length; index++) {
	            		// Only the low 8 bits of each value become a character, so 0x41 and 0x141
	            		// both give 'A'.
	            		chars[index] = (char)(value[index] & 0xFF);
	            	}
	            	String statusString = new String(chars);
                	deviceInput.onText(statusString);
                	// A pending sub-command is cleared, and lastDataTime zeroed, so later sends
                	// pass the filter again; here, and in case 29, this happens only when an input
                	// is attached, while case 19 clears it either way.
                	if (lastSubCommand!=-1) {
                		lastSubCommand = -1;
                		lastDataTime = 0;
            		}
                }
	            break;

            // 0x13
            case 19:
                if (deviceInput!=null) {
                	deviceInput.onSetting(value);
                }
                if (lastSubCommand!=-1) {
                	lastSubCommand = -1;
                	lastDataTime = 0;
                }
                break;
	            
	        // 0x15
	        case 21: {
                if (lastSubCommand!=-1) {
            		lastSubCommand = -1;
            		lastDataTime = 0;
        		}
	            short messageId = value[0];
	            if (deviceInput != null) {
                	deviceInput.onStatus(messageId);
                }
                if (protocolListener!=null) {
                }
	            break;
	        }
	        // 0x17 read device time
	        case 23:
                if (lastSubCommand!=-1) {
                	lastSubCommand = -1;
                	lastDataTime = 0;
            	}
                CommandBuilder.decodeTime(value);
                getClass().getSimpleName();
                new StringBuilder("ID_READ_DEVICE_TIME --- ").append(value[0]).append("-").append(value[1])
                        .append("-").append(value[2]).append(" ").append(value[3]).append(":").append(value[4])
                        .append(":").append(value[5]);
	        	break;

            // 0x18 clear device flash
            case 24: {
	            short messageId = value[0];
	        	String text = "unknow";
	        	if (messageId == 0) {
	        		text = "ok";
	        	} else if (messageId == 1) {
	        		text = "fail";
	        	}
                if (lastSubCommand!=-1) {
                	lastSubCommand = -1;
                	lastDataTime = 0;
            	}
                getClass().getSimpleName();
                new StringBuilder("ID_CLEAR_DEVICE_FLASH :").append(text).append(",msg=").append(messageId);
	        	break;
            }
            case 25:
                if (deviceInput!=null) { 
                		deviceInput.onValues(value);
                }
                if (lastSubCommand!=-1) {
                	lastSubCommand = -1;
                	lastDataTime = 0;
            	}
                getClass().getSimpleName();
            	break;
            case 27:
                if (protocolListener!=null) {
                }
                break;
            case 29:
                if (deviceInput!=null) {
                    boolean zeroMode;
                    switch (value[0]) {
                    case 0:
                    	zeroMode = true;
                    	break;
                        
                    default:
                    	zeroMode = false;
                    	break;
                    }
                	deviceInput.onSwitch(zeroMode);
                    if (lastSubCommand!=-1) {
                    	lastSubCommand = -1;
                    	lastDataTime = 0;
                	}
                }
                break;

            // 0x1F
            case 31: {
	                short status = value[0];
	            	// Only status 0 changes state: lastDataTime becomes 0 if a sub-command is
	            	// pending and the current time otherwise, any waiting task is cancelled and
	            	// lastCommandId is cleared, while lastSubCommand is kept.
	            	if (status == 0x00) {
		                lastEcgTime = 0;
	                	if (lastSubCommand!=-1) {
		                	lastDataTime = 0;
	                	} else {
	                		lastDataTime = System.currentTimeMillis();
	                	}
	                	if (pendingTask!=null) {
	                		pendingTask.cancel();
	                	}
	                	lastCommandId = -1;
	                }
	            	getClass().getSimpleName();
	                break;
                }

            default:
                break;
            }
	    	}
	    }
    
    /**
     * Checked by sendCommand under its lock; while it returns false, every request method returns
     * false without creating a task.
     */
    public abstract boolean isReady();

    /**
     * Commands 29 and 16 are shared: the payload byte picks start (1), stop (0) or mode (2), and
     * battery (0) or version (1). Only requestBattery, command 16 with sub -1, gets through while
     * sub-command 16 is pending.
     */
    public final boolean startEcg() {
    	return sendCommand((byte) 29, (byte) -1, CommandBuilder.buildStartCommand(), commandTimeoutMs);
    }

    public final boolean stopEcg() {
    	return sendCommand((byte) 29, (byte) -1, CommandBuilder.buildStopCommand(), commandTimeoutMs);
    }

    public final boolean requestMode() {
    	return sendCommand((byte) 29, (byte) 29, CommandBuilder.buildPauseCommand(), commandTimeoutMs);
    }

    public final boolean requestStatus() {
    	return sendCommand((byte) 18, (byte) 18, CommandBuilder.buildStatusRequest(), commandTimeoutMs);
    }

    public final boolean requestBattery() {
    	return sendCommand((byte) 16, (byte) -1, CommandBuilder.buildBatteryRequest(), commandTimeoutMs);
    }

    public final boolean requestVersion() {
    	return sendCommand((byte) 16, (byte) 16, CommandBuilder.buildVersionRequest(), commandTimeoutMs);
    }

    public final boolean requestSetting() {
    	return sendCommand((byte) 19, (byte) 19, CommandBuilder.buildSettingRequest(), commandTimeoutMs);
    }

    public final boolean requestRecordState() {
    	return sendCommand((byte) 26, (byte) 26, CommandBuilder.buildRecordRequest(), commandTimeoutMs);
    }
    
    /**
     * Holds lock for the whole wait, so concurrent callers queue behind it. The loop polls
     * isComplete without sleeping and returns the task's result, or false once more than timeout
     * ms have passed; with 300 ms, a reply at 301 ms is too late. Both exits clear pendingTask and
     * release the task.
     */
    private boolean sendCommand(byte command, byte sub, byte[] frame, long timeout) {
    	boolean result = false;
        synchronized (lock) {
	    	if (!isReady()) {
	    		getClass().getSimpleName();
	    		return result;
	    	}
	    	// while sub-command 16 is pending, only command 16 without a sub-command is sent
	    	if (lastSubCommand==16) {
	    		if (!(command==16 && sub==-1)) {
	    			return result;
	    		}
	    	}
	        long start = System.currentTimeMillis();
	        // wait until the task completes or the timeout elapses
	        final CommandTask task = new CommandTask(new CommandSender(this, command, sub, frame), command, timeout);
	        pendingTask = task;
	        while (true) {
	        	if (task.isComplete()) {
                    start = System.currentTimeMillis();
                    pendingTask = null;
	        		task.release();
	        		result = task.getResult();
        			break;
	        	}
	        	if (System.currentTimeMillis() - start >timeout) {
                    pendingTask = null;
	        		task.release();
	        		break;
	        	}
	        }
	    }
        return result;
    }
    
    /**
     * The parser runs first, so frame callbacks for this chunk fire before the state listener sees
     * the raw bytes.
     */
    @Override
    public final void onBytes(byte[] inputBytes, int size) {
        frameParser.feed(inputBytes, size);
        if (stateListener!=null) {
        	stateListener.onBytes(inputBytes, size);
        }
        if (byteCounterSec!=null) {
        	byteCounterSec.add(size);
        }
        if (byteCounterMin!=null) {
        	byteCounterMin.add(size);
        }
    }
    
    public abstract void onPayload(byte[] data);
    
    /**
     * reset() calls this before it clears the controller's own state.
     */
    public abstract void onClear();
    
}
