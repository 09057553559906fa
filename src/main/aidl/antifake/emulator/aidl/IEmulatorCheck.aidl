package antifake.emulator.aidl;

interface IEmulatorCheck {
    boolean isEmulator();
    void stop();
}
